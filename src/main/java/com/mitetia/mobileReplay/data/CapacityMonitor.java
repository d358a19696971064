package com.mitetia.mobileReplay.data;

import android.app.Application;

import com.mitetia.util.FsProperties;

/**
 * Limits on how much local storage Session Replay may use, as an absolute size and as free space
 * left.
 */
public interface CapacityMonitor {

    /**
     * Read once from FsProperties when the interface is first loaded, so later property changes
     * are not seen.
     */
    static final float STORAGE_LIMIT_ABSOLUTE = FsProperties.instance().getStorageLimit();//mb

    static final float DEFAULT_MIN_FREE_SPACE_PERCENTAGE = 10;
    /**
     * Configured minimum free space in percent; the default of 10 is kept separately.
     */
    static final float MIN_FREE_SPACE_PERCENTAGE = FsProperties.instance().getFreeSpaceLimit();


    /**
     * Set the estimate of the storage used by Session Replay
     * @param bytesUsed number of bytes currently used
     */
    void setStorageUsedEstimate(long bytesUsed);

    /**
     * Determines if the Session Replay storage capacity has been exceeded, checking against
     * the absolute and percentage limits
     */
    boolean isCapacityExceededAccurate(final Application app);

    /**
     * Fastest check when frequently checking if capacity is exceed, but allowed to fudge a little
     * Will check the in-memory variable for the estimate used
     *
     */
    boolean isCapacityExceededFast();

    /**
     * Keep in-memory estimate of size in bytes
     *
     * @param byteDelta used when we know how many bytes of space are being used in a delta since our last store
     */
    void adjustUsedSpaceEstimate(long byteDelta);
}
