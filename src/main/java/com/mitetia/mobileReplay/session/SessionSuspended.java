package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import com.mitetia.mobileReplay.jobQueue.JobQueueService;

/** State entered when storage limit is reached during session. */
public class SessionSuspended extends AbstractReplaySessionState {

    @Override
    public boolean isRecordingPossible(){
        return false;
    }

    @Override
    public void onTimeout(final Application app, final SessionStateContext context) {
        // Data is dropped here; only SessionSuspendedPendingSubmission submits after suspension.
        context.endSession(); // do not submit session
        context.setState(new SessionPending());
    }

    @Override
    public void onSubmit(final SessionStateContext context) {
        // A submit still goes ahead, at the timeout.
        context.setState(new SessionSuspendedPendingSubmission());
    }

    @Override
    public void onStorageErrorDuringSession(final SessionStateContext context, final Activity activity, final JobQueueService jobQueue, final String groupId, final String sessionId) {
        // nothing to do; already suspended
    }
}
