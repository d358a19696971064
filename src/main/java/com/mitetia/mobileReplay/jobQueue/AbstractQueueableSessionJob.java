/*
 * Base for queued jobs on one session, holding the group and session ids. The identifier joins
 * them, so group g1 and session s2 give g1/s2.
 */
package com.mitetia.mobileReplay.jobQueue;

/** A queued job on one session of a session group. */
public abstract class AbstractQueueableSessionJob implements QueueableJob {
    protected String groupId;
    protected String sessionId;

    /**
     * Leaves both ids null, and getIdentifier then gives null/null.
     */
    protected AbstractQueueableSessionJob() {
    }

    protected AbstractQueueableSessionJob(String groupId, String sessionId) {
        this.groupId = groupId;
        this.sessionId = sessionId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getIdentifier() {
        return groupId + "/" + sessionId;
    }
}
