package it.dralefen.sdk.internal;

/**
 * Listener for when detection state changes.
 */
public interface OnDetectionStateChangeListener {
    /**
     * Called when detection has been suspended.
     */
    void onDetectionSuspended();

    /**
     * Called when detection has been resumed
     */
    void onDetectionResumed();

    /**
     * @return True if detection is suspend, false otherwise.
     */
    boolean isDetectionSuspended();
}
