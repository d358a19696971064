package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/** State entered when storage limit is reached during session and session submission was called. */
public class SessionSuspendedPendingSubmission extends AbstractReplaySessionState {

    private WeakReference<Activity> weakActivity;

    @Override
    public void onTimeout(final Application app, final SessionStateContext context) {
        // Submits what was gathered before the storage limit was hit, then tracks submission.
        context.endSession();
        context.submitSessionGroup();
        context.setState(new SessionSubmitting());
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }

    @Override
    public boolean shouldPersist() { // submission pending; no need to persist
        // Submission is pending, so this state is not persisted.
        return false;
    }
}
