/*
 * A single shared timer based on elapsedRealtime, which keeps counting through deep sleep. begin
 * resets the start time and clears cornersDetected, and snapshot measures time from the last
 * begin.
 */
package com.torrator.android.dyscan;

import android.os.SystemClock;

/**
 * Times a scan: snapshot gives the milliseconds since the scan began.
 */
final class DashHelper {
    private static final DashHelper INSTANCE = new DashHelper();

    /**
     * Set when the class loads, so snapshot works even before any begin.
     */
    private long start = SystemClock.elapsedRealtime();
    Long cornersDetected;

    static DashHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the timing of a new scan. */
    void begin() {
        start = SystemClock.elapsedRealtime();
        cornersDetected = null;
    }

    Long snapshot() {
        return SystemClock.elapsedRealtime() - start;
    }
}
