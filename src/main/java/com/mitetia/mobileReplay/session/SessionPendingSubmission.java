/*
 * Holds a session group until timeout, then ends the session, submits the group and moves to
 * submitting. While it waits, it keeps the foreground activity attached, and it tracks that
 * activity through a weak reference so a repeat resume of the same activity does not attach twice.
 * The storage receiver is registered only while this state is current. Running out of storage
 * detaches and suspends, and deactivation moves to pending reactivation.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/** State during which a session group is pending submission (waiting for a timeout). */
public class SessionPendingSubmission extends AbstractReplaySessionState {

    /**
     * Weak so this state never keeps a finished activity alive; null until the first resume.
     */
    private WeakReference<Activity> weakActivity;

    @Override
    public void onEnteredState(final SessionStateContext state){
        state.registerStorageReceiver();
    }

    @Override
    public void onExitedState(final SessionStateContext state){
        state.unregisterStorageReceiver();
    }

    @Override
    public void onStorageExceededDuringSession(final SessionStateContext context, final Activity activity) {
        context.detach(activity);
        context.setState(new SessionSuspendedPendingSubmission());
    }

    @Override
    public void onTimeout(final Application app, final SessionStateContext context) {
        context.endSession();
        context.submitSessionGroup();
        context.setState(new SessionSubmitting());
    }

    @Override
    public boolean shouldPersist() { // submission pending; no need to persist
        return false;
    }

    @Override
    public void onActivityPaused(final Activity activity, final SessionStateContext context) {
        context.detach(activity);
        if(weakActivity != null){
            // Clearing makes the next resume reattach, even for the same activity.
            weakActivity.clear();
        }
    }

    @Override
    public void onActivityResumed(final Activity activity, final SessionStateContext context) {
        if(weakActivity == null || weakActivity.get() != activity) { // reattach if activity has changed
            context.attach(activity);
            weakActivity = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onDeactivate(final SessionStateContext context) {
        context.setState(new SessionPendingReactivation());
        context.onDeactivateRecording();
    }
}
