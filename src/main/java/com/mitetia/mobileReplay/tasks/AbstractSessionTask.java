/*
 * Holds the group and session ids that name the session a task submits, plus the type tag that the
 * queue loader reads back to choose a class. The no-argument constructor lets Gson create tasks
 * and fill their fields when the queue is restored.
 */
package com.mitetia.mobileReplay.tasks;

/** A submission task for one session of a session group. */
public abstract class AbstractSessionTask implements SessionTask {
    protected String groupId;
    protected String sessionId;
    protected SessionTaskType type;

    protected AbstractSessionTask() {
    }

    protected AbstractSessionTask(String groupId, String sessionId) {
        this.groupId = groupId;
        this.sessionId = sessionId;
    }

    public SessionTaskType getType() {
        return type;
    }
}
