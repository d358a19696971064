/*
 * Receives the id of a finished view capture.
 */
package com.mitetia.mobileReplay.recorder;

interface CaptureViewCallback {

    void onViewCaptured(long viewCaptureId);
}
