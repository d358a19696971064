package com.mitetia.mobileReplay.session;

import android.app.Activity;

/** 
 * State entered immediately after a replay session begins.
 */
public class SessionStarted extends AbstractReplaySessionState {

    @Override
    public void onDeactivate(final SessionStateContext context) {
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }

    @Override
    public void onActivityResumed(final Activity activity, final SessionStateContext context) {
        // Attach before switching states so recording starts on a bound activity.
        context.attach(activity);
        context.setState(new SessionRecording()); // start recording as soon as activity resumes
    }

    @Override
    public void onApplicationCrash(final SessionStateContext context){
        // Same crash handling as while recording: abort, then wait.
        context.abortSession();
        context.setState(new SessionPending());
    }
}
