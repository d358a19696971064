/*
 * State for a recording session whose activity has gone to the background. A storage receiver is
 * registered on entry and unregistered on exit, so it is active only while paused. Resuming
 * reattaches the activity and returns to SessionRecording. Timeout ends the session, and a crash
 * aborts it; both go back to SessionPending.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class SessionActivityPaused extends AbstractReplaySessionState {

    BroadcastReceiver receiver;

    @Override
    public void onEnteredState(SessionStateContext context) {
        // Pairs with the unregister in onExitedState; a state that skips either hook would leak
        // the receiver or leave it missing.
        context.registerStorageReceiver();
    }

    @Override
    public void onExitedState(SessionStateContext context){
        context.unregisterStorageReceiver();
    }

    @Override
    public void onTimeout(Application application, SessionStateContext context){
        Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Session ended.");
        context.endSession();
        context.setState(new SessionPending());
    }

    @Override
    public void onActivityResumed(Activity activity, SessionStateContext context){
        // The activity is attached before the state switch, so SessionRecording starts with a live
        // activity.
        context.attach(activity);
        context.setState(new SessionRecording());
    }

    @Override
    public void onActivityPaused(Activity activity, SessionStateContext context){
        // Pausing again while already paused only detaches the activity and stays in this state.
        context.detach(activity);
    }

    @Override
    public void onSubmit(SessionStateContext context) {
        context.setState(new SessionPendingSubmission());
    }

    @Override
    public void onApplicationCrash(SessionStateContext context) {
        // A crash aborts the session instead of ending it normally, unlike the timeout path.
        context.abortSession();
        context.setState(new SessionPending());
    }

    @Override
    public void onDeactivate(SessionStateContext context){
        // The state is switched before onDeactivateRecording runs, so that callback already sees
        // SessionPendingReactivation.
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }

    @Override
    public void onStorageExceededDuringSession(SessionStateContext context,
                                        Activity activity){
        context.detach(activity);
        context.setState(new SessionSuspended());
    }

}
