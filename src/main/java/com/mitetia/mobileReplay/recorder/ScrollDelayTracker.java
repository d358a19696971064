/*
 * Keeps a rolling mean of the time gaps between successive scroll actions, fed by an
 * InteractionTimer and averaged by commons-math DescriptiveStatistics.
 */
package com.mitetia.mobileReplay.recorder;

import fs.org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class ScrollDelayTracker implements InteractionDelayTracker {
    /**
     * The statistics window holds only the ten most recent gaps, and older ones drop out of the
     * mean.
     */
    private static final int WINDOW_SIZE = 10;
    private static final int DIFF_THRESHOLD = 2000;
    private final InteractionTimer interactionTimer;
    private final DescriptiveStatistics descriptiveStatistics;

    public ScrollDelayTracker() {
        this(new InteractionTimer(DIFF_THRESHOLD), new DescriptiveStatistics(WINDOW_SIZE));
    }

    protected ScrollDelayTracker(InteractionTimer interactionTimer, DescriptiveStatistics descriptiveStatistics) {
        this.interactionTimer = interactionTimer;
        this.descriptiveStatistics = descriptiveStatistics;
    }

    @Override
    public double onActionOccurred() {
        // A -1 gap is not recorded and the mean of earlier gaps is returned, which is NaN before
        // any gap exists; gaps of 100 and 300 give 200.
        long timeDiff = interactionTimer.getTimeDiff();
        if (timeDiff != -1) {
            descriptiveStatistics.addValue(timeDiff);
        }
        return descriptiveStatistics.getMean();
    }
}
