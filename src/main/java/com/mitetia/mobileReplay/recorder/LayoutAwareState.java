package com.mitetia.mobileReplay.recorder;

/**
 * LayoutAware states are able to respond to layout changes
 *   in the application interface with a call to onLayoutChange().
 */
public interface LayoutAwareState extends ScheduledTouchSensitiveCaptureStrategy.ScheduledTouchSensitiveStrategyState {
    /**
     * Called when the application's layout changes.
     */
    void onLayoutChange();
}
