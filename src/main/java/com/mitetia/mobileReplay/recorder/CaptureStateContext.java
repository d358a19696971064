package com.mitetia.mobileReplay.recorder;

/**
 * An interface defining the 'context' of a 'statemachine'
 */
public interface CaptureStateContext {
    /**
     * Replaces the current capture state.
     */
    Void setCaptureState(CaptureState systemIdle);
}
