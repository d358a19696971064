/*
 * Active recording state that holds the storage receiver while current. Pausing an activity
 * detaches it and moves to activity-paused. A crash aborts the session and returns to pending.
 * Submit, deactivate and storage exhaustion move to pending submission, pending reactivation and
 * suspended.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;

/** Session in which recording is currently active. */
public class SessionRecording extends AbstractReplaySessionState {


    @Override
    public void onEnteredState(final SessionStateContext state){
        state.registerStorageReceiver();
    }

    @Override
    public void onExitedState(final SessionStateContext state){
        state.unregisterStorageReceiver();
    }

    @Override
    public void onActivityPaused(final Activity activity, final SessionStateContext context) {
        context.detach(activity);
        context.setState(new SessionActivityPaused());
    }

    @Override
    public boolean isRecording(){
        return true;
    }
    
    @Override
    public void onApplicationCrash(final SessionStateContext context){
        context.abortSession();
        context.setState(new SessionPending());
    }

    @Override
    public void onSubmit(final SessionStateContext context) {
        context.setState(new SessionPendingSubmission());
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {
        // The state switches first, so pending reactivation is already current when
        // onDeactivateRecording runs.
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }

    @Override
    public void onStorageExceededDuringSession(final SessionStateContext context, final Activity activity) {
        // Detaching comes before the state change, so the suspended state starts with nothing
        // attached.
        context.detach(activity);
        context.setState(new SessionSuspended());
    }
}
