package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

/** A session group is in the submission queue. */
public class SessionSubmitting extends AbstractReplaySessionState {

    @Override
    public void onSubmissionComplete(final SessionStateContext context) {
        // A fresh group is made before leaving this state; then reactivation is awaited.
        context.initSessionGroup();
        context.setState(new SessionPendingReactivation());
        context.onSubmissionCompleted();
    }

    @Override
    public void onSubmit(final SessionStateContext context) {
        // ignore; already submitting
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {
        // ignore; do not stop submitting
    }

    @Override
    public boolean shouldPersist() {
        return true;
    }

    @Override
    public void onActivityStarted(final Activity activity, final SessionStateContext context) {
        // Restarts the queue on an activity start or network connect in case it stopped.
        context.resumeSubmissionQueue(); // resume the submission queue if it had been stopped
    }

    @Override
    public void onNetworkConnected(final SessionStateContext context) {
        context.resumeSubmissionQueue();
    }

    @Override
    public void onSessionEnded(final Application app, final SessionStateContext context) {}
}
