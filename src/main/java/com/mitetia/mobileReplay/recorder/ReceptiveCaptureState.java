/*
 * Base for capture states that accept a capture request. A request the recorder context reports as
 * started moves to the capturing state, running out of memory moves to the error state, and
 * detaching moves to pending capture.
 */
package com.mitetia.mobileReplay.recorder;

import android.view.View;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public abstract class ReceptiveCaptureState extends AbstractCaptureState {

    @Override
    public void requestCapture(View view, CaptureViewCallback callback, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        try {
            boolean success = screenRecorderContext.captureView(view, callback);
            // A false result leaves this state in place, so a later request can try again.
            if (success) {
                context.setCaptureState(new RecorderCapturingState());
            }
        } catch (OutOfMemoryError oofe) {
            Logging.alwaysLog(Logging.LogLevel.ERROR, LogTags.CAPTURE, "ViewCaptureRunnable - out of memory error");
            context.setCaptureState(new RecorderErrorState());
        }
    }

    @Override
    public void detachActivity(CaptureStateContext context) {
        context.setCaptureState(new RecorderPendingCaptureState());
    }
}
