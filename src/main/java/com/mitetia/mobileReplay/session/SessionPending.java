package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

/** No active session; waiting for an interface session to begin. */
public class SessionPending extends AbstractReplaySessionState {

    @Override
    public void onEnteredState(final SessionStateContext state){
        // The storage receiver is registered only while this state is current.
        state.registerStorageReceiver();
    }

    @Override
    public void onExitedState(final SessionStateContext state){
        state.unregisterStorageReceiver();
    }

    @Override
    public void onActivityStarted(final Activity activity, final SessionStateContext context) {
        // Here the state is set before the request; onSessionStarted issues the request first.
        context.setState(new SessionAwaitingBlacklistCheck());
        context.requestBeginSession(); // request to begin a replay session for the current interface session (if one exists)
    }

    @Override
    public void onDisabled(final Application app, final SessionStateContext context) {
        context.setState(new SessionDisabled());
    }

    @Override
    public void onSessionStarted(final Application app, final SessionStateContext context) {
        context.requestBeginSession(); // request to begin a replay session for the current interface session
        context.setState(new SessionAwaitingBlacklistCheck());
    }

    @Override
    public void onSubmit(final SessionStateContext context) {
        context.setState(new SessionPendingSubmission());
    }

    @Override
    public void onActivityResumed(final Activity activity, final SessionStateContext context) {
        // The new state sees the resumed activity before it becomes current.
        SessionAwaitingBlacklistCheck state = new SessionAwaitingBlacklistCheck();
        state.onActivityResumed(activity, context);
        context.requestBeginSession();
        context.setState(state);
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {
        // The state switches before the context is told recording was deactivated.
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }
}
