package com.mitetia.mobileReplay.session;

import android.app.Activity;
import android.app.Application;

import com.mitetia.mobileReplay.jobQueue.JobQueueService;

/**
 * State entered after a storage error.
 */
public class StorageErrorEncountered extends AbstractReplaySessionState {

    @Override
    public void onStorageErrorDuringSession(final SessionStateContext context, final Activity activity, final JobQueueService jobQueue, final String groupId, final String sessionId) {
        // nothing to do; a storage error was already encountered
    }

    @Override
    public void onTimeout(final Application app, final SessionStateContext context) {
        // Returns to pending without ending or submitting the session.
        context.setState(new SessionPending());
    }
}
