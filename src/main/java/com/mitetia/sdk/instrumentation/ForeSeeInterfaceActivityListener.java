package com.mitetia.sdk.instrumentation;

/**
 * ForeSeeInterfaceActivityListener
 * </p>
 * Captures events in the activity and pushes them to the tracking context
 *
 */
public interface ForeSeeInterfaceActivityListener {
    /**
     * Called when a key press interaction happens.
     */
    public void onKeyPress();

    /**
     * Called when a scroll interaction happens.
     */
    public void onScroll();
}
