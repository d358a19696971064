/*
 * Recording state while an activity is paused. Resuming any activity other than the paused one
 * switches back to recording. A timeout ends the session and waits for a new blacklist check.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

/** Session in which recording is paused. */
public class SessionPaused extends SessionActivityPaused {
    
    @Override
    public void onActivityResumed(final Activity activity, final SessionStateContext context) {
        if(!context.isPausedActivity(activity)){
            context.setState(new SessionRecording());
        }
        // Attach runs whether or not the state changed, and after any state switch.
        context.attach(activity);
    }

    @Override
    public void onTimeout(final Application app, final SessionStateContext context) {
        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Session ended during pause.");
        context.endSession();
        // The paused variant is used so the pause carries over into the new check.
        context.setState(new SessionPausedAwaitingBlacklistCheck());
    }

    @Override
    public boolean isPaused(){
        return true;
    }
}
