/*
 * Waits for the recorder context to report readiness, then moves to page capture and starts
 * recording; detaching first returns to pending capture.
 */
package com.mitetia.mobileReplay.recorder;

public class RecorderWaitingForReady extends AbstractCaptureState {

    @Override
    public void onReady(CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        context.setCaptureState(new RecorderPendingPageCapture());
        screenRecorderContext.startRecording();
    }

    @Override
    public void detachActivity(CaptureStateContext context) {
        context.setCaptureState(new RecorderPendingCaptureState());
    }

}
