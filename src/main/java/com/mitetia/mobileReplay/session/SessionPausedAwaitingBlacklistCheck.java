/*
 * Waits on a session begin request while paused. On success it goes to paused or recording
 * according to the inherited activity field, or to SessionStarted when that field is null.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;

public class SessionPausedAwaitingBlacklistCheck extends SessionAwaitingBlacklistCheck {

    @Override
    protected void onBeginSessionSuccess(final SessionStateContext context){
        if(activity != null) {
            if (context.isPausedActivity(activity)) {
                context.setState(new SessionPaused());
            } else {
                context.setState(new SessionRecording());
            }
            context.attach(activity);
        }else{
            context.setState(new SessionStarted());
        }
    }

    @Override
    public void onActivityResumed(final Activity activity, final SessionStateContext context) {
        // The base handling runs first, then the activity is recorded and a new begin is
        // requested.
        super.onActivityResumed(activity, context);
        context.updateActivity(activity);
        context.requestBeginSession();
    }

    @Override
    public boolean isPaused(){
        return true;
    }
}
