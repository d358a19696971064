/*
 * Operations that the session states call on their owner: attach and detach activities; begin, end
 * or abort sessions; pause and resume recording; manage storage receivers and submission; and swap
 * the current state.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;

/** Interface for interaction with Session State. */
interface SessionStateContext {
    void abortSession();
    void attach(final Activity activity);
    boolean beginSession();
    void detach(final Activity activity);
    void endSession();
    void onInterfaceActivity();
    void deleteAllSessionData();
    void initSessionGroup();
    void onReactivated();
    void onDeactivateRecording();
    void resumeRecording();
    void pauseRecording();
    void pauseRecording(final long duration);
    boolean isPausedActivity(final Activity activity);
    void registerStorageReceiver();
    void requestBeginSession();
    void unregisterStorageReceiver();
    /**
     * Each state shown moves to its successor only through this call.
     */
    void setState(final ReplaySessionState state);
    void submitSessionGroup();
    void onSubmissionCompleted();
    void resumeSubmissionQueue();
    void updateActivity(final Activity activity);
}
