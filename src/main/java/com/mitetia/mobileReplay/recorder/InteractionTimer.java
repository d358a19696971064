package com.mitetia.mobileReplay.recorder;

/**
 * Encapsulates a basic timing function measuring the time
 * between a series of interactions.
 */
public class InteractionTimer {

    /**
     * Value returned when the time since the last interaction exceeds the threshold
     */
    public static final long IGNORED_TIME = -1L;

    private int threshold;
    private final TimeProvider timeProvider;
    private long timeSinceLastInteraction;

    /**
     * A timer that will watch the time between a series of events.
     *
     * @param thresholdMillis - the maximum number of millis between two actions. Anything
     *                        above this range will be ignored
     */
    public InteractionTimer(int thresholdMillis) {
        this(thresholdMillis, new TimeProvider());
    }

    /**
     * A timer that will watch the time between a series of events.
     *
     * @param thresholdMillis    - the maximum number of millis between two actions. Anything
     *                           above this range will be ignored
     * @param overrideTimeSource - A time source, used for testing
     */
    protected InteractionTimer(int thresholdMillis, TimeProvider overrideTimeSource) {

        this.threshold = thresholdMillis;
        this.timeProvider = overrideTimeSource;
        // The first getTimeDiff call measures from construction.
        this.timeSinceLastInteraction = timeProvider.getNow();
    }

    /**
     * Returns how long since the last interaction, in millis, and records now as the
     * last interaction.
     *
     * @return the number of millis since the last interaction, or IGNORED_TIME if it's been
     * longer than the threshold amount of millis.
     */
    public long getTimeDiff() {
        long now = timeProvider.getNow();
        long diff = now - timeSinceLastInteraction;
        // The stored time moves on every call, even when the result is ignored.
        timeSinceLastInteraction = now;

        // A gap equal to the threshold is still returned; only larger gaps become IGNORED_TIME,
        // for example with threshold 1000, 1000 is kept and 1001 gives -1.
        if (diff > threshold) {
            diff = IGNORED_TIME;
        }


        return diff;
    }

}
