/*
 * The fast check compares a running byte estimate with the megabyte limit. The accurate check
 * first resets that estimate by measuring the replay directory, then also tests free disk space.
 * Between accurate checks, callers move the estimate by deltas.
 */
package com.mitetia.mobileReplay.data;

import android.app.Application;

import com.mitetia.mobileReplay.Constants;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;

/**
 * Watches the space that replay data takes: over the absolute limit (MB), or leaving less free
 * space than the given fraction of the disk, counts as exceeded.
 */
public class CapacityMonitorImpl implements CapacityMonitor {
    private final float storageLimitMb;
    private final float minFreeSpaceFraction;
    private long usedEstimate;

    @Inject
    public CapacityMonitorImpl(@Named(Constants.STORAGE_LIMIT_ABSOLUTE) float storageLimitMb,
                               @Named(Constants.STORAGE_LIMIT_PERCENTAGE) float minFreeSpaceFraction) {
        this.storageLimitMb = storageLimitMb;
        this.minFreeSpaceFraction = minFreeSpaceFraction;
    }

    @Override
    public synchronized void setStorageUsedEstimate(long bytesUsed) {
        // Overwrites the estimate rather than adding to it; adjustUsedSpaceEstimate is the adding
        // form.
        usedEstimate = bytesUsed;
    }

    @Override
    public boolean isCapacityExceededAccurate(Application app) {
        File root = new File(app.getFilesDir(), FileSystemConstants.ROOT_SESSION_REPLAY_DIR);
        setStorageUsedEstimate(FileSystemHelper.getStorageUsedForDirectory(root));
        File filesDir = app.getFilesDir();
        // With minFreeSpaceFraction 0.1 and a 64 GB disk, less than 6.4 GB usable counts as low. A
        // total of 0, which File reports for a path it cannot resolve to a partition, skips this
        // test.
        boolean lowDisk = filesDir.getTotalSpace() > 0
                && filesDir.getUsableSpace() < filesDir.getTotalSpace() * minFreeSpaceFraction;
        return lowDisk || isCapacityExceededFast();
    }

    @Override
    public synchronized boolean isCapacityExceededFast() {
        return usedEstimate / FileSystemConstants.BYTES_IN_MEGABYTE > storageLimitMb;
    }

    @Override
    public synchronized void adjustUsedSpaceEstimate(long byteDelta) {
        // The delta may be negative, which lowers the estimate.
        usedEstimate += byteDelta;
    }
}
