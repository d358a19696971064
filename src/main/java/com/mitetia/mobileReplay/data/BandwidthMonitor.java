package com.mitetia.mobileReplay.data;

/**
 * Tracks cellular data used by Session Replay so uploads can be held back once the cap is reached.
 */
public interface BandwidthMonitor {

    /**
     * Cap in megabytes; compare against bytes only after multiplying by BYTES_IN_MEGABYTE.
     */
    static final float DEFAULT_DATA_USAGE_CAP = 20; // MB

    /**
     * Begin logging how much data is used on cellular networks.
     */
    void startMobileDataLogging();

    /**
     * Stop logging how much data is used on cellular networks
     */
    void stopMobileDataLogging();

    /**
     * Determines if the specified amount of bytes would put Session Replay over the data usage cap
     * @param numBytes number of bytes to check
     * @return true if the number of bytes exceeds the data cap
     */
    boolean willExceedMobileDataLimit(long numBytes);
}
