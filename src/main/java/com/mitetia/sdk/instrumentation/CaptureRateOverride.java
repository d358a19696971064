package com.mitetia.sdk.instrumentation;

/**
 * Interface CaptureRateOverride allows an object to specify a capture rate override for the client.
 *
 */
public interface CaptureRateOverride {

    /**
     * Gets the capture rate the client should use while a given activity is showing.
     *
     * @return the capture rate in integer form, as normal capture rates work.
     */
    public int getCaptureRate();
}
