/*
 * Declares what a screen recorder offers to capture states: starting, pausing and resuming, page
 * changes, readiness per activity, view capture and its cancellation, activity updates, and
 * receipt of captured frames with their masks and orientation events.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;

public interface ScreenRecorderContext {

    Void startRecording();

    void pauseRecording();

    void resumeRecording();

    boolean recordPageChange(long timestamp);

    Void requestReady(Activity activity);

    /**
     * Declares OutOfMemoryError, so callers must expect it.
     */
    boolean captureView(View view, CaptureViewCallback callback) throws OutOfMemoryError;

    void cancelCapture();

    void updateActivity(final Activity activity);

    void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bitmap, long timestamp, MaskSet maskRects, View view);

    void onOrientationCaptured(String sessionGroupId, String sessionId, SessionEvent<DeviceRotationEventData> deviceRotationEvent);

}
