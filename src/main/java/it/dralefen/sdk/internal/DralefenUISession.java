/*
 * Keeps search history in step with a session. Once register runs, the session listener attaches
 * searchTaskListener to each task the session is about to start. That listener adds or updates the
 * task's history record when the task finishes or fails.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListener;
import it.dralefen.sdk.DralefenSearchTaskListenerAdapter;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenSessionListenerAdapter;
import it.dralefen.sdk.exception.DralefenError;

import java.util.List;

class DralefenUISession {
    final DralefenSession session;
    final DralefenSearchHistoryManager historyManager;

    DralefenUISession(DralefenSession session, DralefenSearchHistoryManager historyManager) {
        this.session = session;
        this.historyManager = historyManager;
    }

    /**
     * unregister only detaches this listener from the session. Tasks that already received
     * searchTaskListener keep it and still update history.
     */
    private final DralefenSessionListener sessionListener = new DralefenSessionListenerAdapter() {
        @Override
        public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask task) {
            task.addListener(searchTaskListener);
        }
    };

    /**
     * Both outcomes make the same call, so failed searches are recorded too.
     */
    final DralefenSearchTaskListener searchTaskListener = new DralefenSearchTaskListenerAdapter() {
        @Override
        public void onDralefenSearchTaskFinished(DralefenSearchTask task, DralefenSearchResponse response) {
            historyManager.addOrUpdateRecordForSearchTask(task);
        }

        @Override
        public void onDralefenSearchTaskFailed(DralefenSearchTask task, List<DralefenError> error) {
            historyManager.addOrUpdateRecordForSearchTask(task);
        }
    };

    void register() {
        session.addListener(sessionListener);
    }

    void unregister() {
        session.removeListener(sessionListener);
    }
}
