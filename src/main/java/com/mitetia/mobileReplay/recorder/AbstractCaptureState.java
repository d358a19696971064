/*
 * Base capture state that ignores every state-machine event except orientation, so concrete states
 * override only the callbacks they need. It is not declared abstract and can stand in as a
 * do-nothing state. Its one active method passes orientation data straight through to the recorder
 * context.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;

public class AbstractCaptureState implements CaptureState {
    @Override
    public void attachActivity(Activity activity, CaptureStateContext captureStateContext, ScreenRecorderContext context) {
        // no op
    }

    @Override
    public void onReady(CaptureStateContext captureStateContext, ScreenRecorderContext context) {
        // no op
    }

    @Override
    public void requestCapture(View viewToCapture, CaptureViewCallback callback, CaptureStateContext captureStateContext, ScreenRecorderContext context) {
        // no op
    }

    @Override
    public void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bitmap, long timestamp, MaskSet masks, View capturedView, CaptureStateContext captureStateContext, ScreenRecorderContext context) {
        // no op
    }

    @Override
    public void onViewCaptureAborted(CaptureStateContext captureStateContext) {
        // no op
    }

    @Override
    public void onOrientationCaptured(String sessionGroupId, String sessionId, SessionEvent<DeviceRotationEventData> deviceRotationEvent, CaptureStateContext captureStateContext, ScreenRecorderContext context) {
        // Any state that doesn't override this forwards orientation events, whether or not a
        // capture is in progress.
        context.onOrientationCaptured(sessionGroupId, sessionId, deviceRotationEvent);
    }

    @Override
    public void detachActivity(CaptureStateContext captureStateContext) {
        // no op
    }
}
