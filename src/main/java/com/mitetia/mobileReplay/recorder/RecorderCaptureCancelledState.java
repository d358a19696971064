/*
 * After cancellation, only attaching an activity has an effect: the recorder waits for readiness
 * and asks the context to prepare that activity.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;

public class RecorderCaptureCancelledState extends AbstractCaptureState {

    @Override
    public void attachActivity(Activity activity, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        context.setCaptureState(new RecorderWaitingForReady());
        screenRecorderContext.requestReady(activity);
    }

}
