/*
 * Reached on detach; attaching an activity moves to waiting for ready and asks the context to
 * prepare that activity.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;

public class RecorderPendingCaptureState extends AbstractCaptureState {

    @Override
    public void attachActivity(Activity activity, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        context.setCaptureState(new RecorderWaitingForReady());
        screenRecorderContext.requestReady(activity);
    }
}
