/*
 * Contract for one node of the session state machine. A SessionStateContext forwards lifecycle,
 * network, blacklist, storage and submission events to the current state. The state reacts by
 * calling back into the context, for example to attach, detach or end the session, and by handing
 * it the next state through setState. The boolean queries let callers ask what the current state
 * allows.
 */
package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import com.mitetia.mobileReplay.jobQueue.JobQueueService;

public interface ReplaySessionState {

    /**
     * Entry and exit hooks, for setup and teardown such as registering a receiver that lasts only
     * as long as the state.
     */
    void    onEnteredState(SessionStateContext context);
    void    onExitedState(SessionStateContext context);
    boolean shouldPersist();

    void onActivityStarted(Activity activity, SessionStateContext context);
    void onReactivated(SessionStateContext context, Activity activity);
    void onDeactivate(SessionStateContext context);
    void onTimeout(Application application, SessionStateContext context);

    void onActivityResumed(Activity activity, SessionStateContext context);
    void onActivityPaused(Activity activity, SessionStateContext context);
    void onSessionStarted(Application application, SessionStateContext context);
    void onSessionEnded(Application application, SessionStateContext context);
    void onEnable(SessionStateContext context);
    void onSubmit(SessionStateContext context);
    void onSubmissionComplete(SessionStateContext context);
    void onNetworkConnected(SessionStateContext context);
    void onApplicationCrash(SessionStateContext context);
    void onDisabled(Application application, SessionStateContext context);
    void onBlacklistReturned(SessionStateContext context, boolean versionIsBlacklisted);
    void onBlacklistUnreachable(SessionStateContext context);
    void onStorageExceededDuringSession(SessionStateContext context,
                                        Activity activity);
    /**
     * groupId and sessionId identify the stored session that the default implementation queues for
     * deletion.
     */
    void onStorageErrorDuringSession(SessionStateContext context,
                                     Activity activity,
                                     JobQueueService jobQueueService,
                                     String groupId,
                                     String sessionId);

    boolean isRecording();
    boolean isRecordingPossible();
    boolean isPendingReactivation();
    boolean isPaused();
}
