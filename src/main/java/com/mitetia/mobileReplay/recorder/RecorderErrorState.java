/*
 * After an error, only detaching has an effect, moving to pending capture.
 */
package com.mitetia.mobileReplay.recorder;

public class RecorderErrorState extends AbstractCaptureState {

    @Override
    public void detachActivity(CaptureStateContext context) {
        context.setCaptureState(new RecorderPendingCaptureState());
    }
}
