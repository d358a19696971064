/*
 * Holds the latest reading, the strongest reading with its time, and a scan-age counter for one
 * beacon code; heard records a reading and age counts scans since then.
 */
package com.cyberen.sdk.core.internal.bluetooth;

public class SignalHistory {

    private final long mBeaconCode;
    private int mRssi;
    private long mTime;
    private int mAge;

    /**
     * Boxed so that null means no reading yet; getPeakRssi and getPeakTime unbox, so they need
     * heard or the setters to run first.
     */
    private Integer mPeakRssi;
    private Long mPeakTime;

    public SignalHistory(long beaconCode) {
        mBeaconCode = beaconCode;
    }

    public void age() {
        mAge++;
    }

    public int getAge() {
        return mAge;
    }

    public long getBeaconCode() {
        return mBeaconCode;
    }

    public int getPeakRssi() {
        return mPeakRssi;
    }

    public long getPeakTime() {
        return mPeakTime;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTime() {
        return mTime;
    }

    public void heard(int rssi) {
        // Resetting age marks the code as heard in the current scan, which OffPeakStrategy
        // requires before it will choose the code.
        mAge = 0;
        mRssi = rssi;
        mTime = System.currentTimeMillis();

        final boolean higherOrNew = mPeakRssi == null || mRssi > mPeakRssi;
        if(higherOrNew) {
            mPeakRssi = mRssi;
            mPeakTime = mTime;
        }
    }

    public void setPeakRssi(int peakRssi) {
        mPeakRssi = peakRssi;
    }

    public void setPeakTime(long peakTime) {
        mPeakTime = peakTime;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
