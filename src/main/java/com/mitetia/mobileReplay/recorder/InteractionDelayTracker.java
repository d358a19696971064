package com.mitetia.mobileReplay.recorder;

/**
 * Implementations of this interface will track the timing of events, and return how long it's
 * been since the last event is they occur.
 */
public interface InteractionDelayTracker {

    /**
     * Called when an action occurs. Implementations figure out how long since
     * the last interaction was, in millis
     *
     * @return the number of millis since the last interaction
     */
    double onActionOccurred();
}
