package com.mitetia.mobileReplay.recorder;

/**
 * Objects implementing this interface can control the flow of the strategy
 * pattern for capture
 */
interface CaptureStrategyContext {
    /**
     * Asks for a capture to be performed.
     */
    void requestCapture();
}
