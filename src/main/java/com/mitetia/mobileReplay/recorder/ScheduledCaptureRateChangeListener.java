/*
 * Callback for a new capture rate, which ScheduledCaptureStrategy uses as a period in
 * milliseconds.
 */
package com.mitetia.mobileReplay.recorder;

interface ScheduledCaptureRateChangeListener {

    void onCaptureRateChanged(int captureRate);
}
