/*
 * Marks a capture in progress. A captured view or orientation event returns the recorder to idle
 * and then passes the result to the recorder context. An aborted capture also returns to idle, and
 * detaching moves to pending capture.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Bitmap;
import android.view.View;

import com.mitetia.mobileReplay.domain.DeviceRotationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;

public class RecorderCapturingState extends AbstractCaptureState {

    @Override
    public void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bitmap, long receivedAtMillis, MaskSet masks, View view, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        RecorderIdleState targetState = new RecorderIdleState();
        // Idle is set before the result is handed on, so any work triggered by the context's
        // onViewCaptured finds a recorder that accepts the next capture request.
        context.setCaptureState(targetState);
        screenRecorderContext.onViewCaptured(sessionGroupId, sessionId, bitmap, receivedAtMillis, masks, view);
    }

    @Override
    public void onViewCaptureAborted(CaptureStateContext context) {
        context.setCaptureState(new RecorderIdleState());
    }

    @Override
    public void onOrientationCaptured(String sessionGroupId, String sessionId, SessionEvent<DeviceRotationEventData> deviceRotationEvent, CaptureStateContext ctx, ScreenRecorderContext screenRecorderContext) {
        ctx.setCaptureState(new RecorderIdleState());
        screenRecorderContext.onOrientationCaptured(sessionGroupId, sessionId, deviceRotationEvent);
    }

    @Override
    public void detachActivity(CaptureStateContext context) {
        context.setCaptureState(new RecorderPendingCaptureState());
    }
}
