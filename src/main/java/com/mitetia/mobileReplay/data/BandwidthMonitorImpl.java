/*
 * The start and stop calls switch counting on and off, and willExceedMobileDataLimit both checks
 * and records. All three are synchronized, so the flag and the running total stay consistent
 * across threads.
 */
package com.mitetia.mobileReplay.data;

import com.mitetia.mobileReplay.Constants;
import com.google.inject.Inject;
import com.google.inject.name.Named;

/** Counts what is sent over mobile data and keeps it under the data usage cap (MB). */
public class BandwidthMonitorImpl implements BandwidthMonitor {
    private final float dataUsageCapMb;
    private boolean onMobileData;
    private long mobileBytes;

    @Inject
    public BandwidthMonitorImpl(@Named(Constants.DATA_USAGE_CAP) float dataUsageCapMb) {
        this.dataUsageCapMb = dataUsageCapMb;
    }

    @Override
    public synchronized void startMobileDataLogging() {
        onMobileData = true;
    }

    @Override
    public synchronized void stopMobileDataLogging() {
        onMobileData = false;
    }

    /** On mobile data, also counts the bytes when they fit under the cap. */
    @Override
    public synchronized boolean willExceedMobileDataLimit(long numBytes) {
        if (!onMobileData) {
            return false;
        }
        // A send that would pass the cap is refused and not added, so a later, smaller send can
        // still fit. Nothing here resets the total, so it keeps growing after mobile data stops.
        if ((mobileBytes + numBytes) / FileSystemConstants.BYTES_IN_MEGABYTE > dataUsageCapMb) {
            return true;
        }
        mobileBytes += numBytes;
        return false;
    }
}
