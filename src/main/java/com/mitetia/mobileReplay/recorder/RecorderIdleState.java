/*
 * Accepts capture requests, and attaching an activity makes the recorder wait until that activity
 * is ready.
 */
package com.mitetia.mobileReplay.recorder;

import android.app.Activity;

public class RecorderIdleState extends ReceptiveCaptureState {

    @Override
    public void attachActivity(Activity activity, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        context.setCaptureState(new RecorderWaitingForReady());
        screenRecorderContext.requestReady(activity);
    }

}
