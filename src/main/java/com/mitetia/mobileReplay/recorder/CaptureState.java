package com.mitetia.mobileReplay.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;

/**
 * Part of the 'State' design pattern. Defines the expected interface for
 * 'states'
 *
 */
public interface CaptureState {

    /**
     * Each call passes the state machine context so a state can switch the machine to another
     * state.
     */
    void attachActivity(Activity activity, CaptureStateContext captureStateContext, ScreenRecorderContext context);

    void onReady(CaptureStateContext captureStateContext, ScreenRecorderContext context);

    void requestCapture(View viewToCapture, CaptureViewCallback callback, CaptureStateContext captureStateContext, ScreenRecorderContext context);

    /* TODO: There are a lot of arguments here, consider bundling them into a single value object */
    void onViewCaptured(final String sessionGroupId, final String sessionId, final Bitmap bitmap, final long timestamp, final MaskSet masks, final View capturedView, CaptureStateContext captureStateContext, ScreenRecorderContext context);

    /**
     * Called when a requested capture does not complete.
     */
    void onViewCaptureAborted(CaptureStateContext captureStateContext);

    void onOrientationCaptured(String sessionGroupId, String sessionId, SessionEvent<DeviceRotationEventData> deviceRotationEvent, CaptureStateContext captureStateContext, ScreenRecorderContext context);

    void detachActivity(CaptureStateContext captureStateContext);
}
