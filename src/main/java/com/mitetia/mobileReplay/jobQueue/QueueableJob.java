/*
 * Contract every queued job implements: a group id, short and long descriptions for logging, an
 * identifier, and execute, which receives the application and the session repository.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.SessionRepository;

public interface QueueableJob {

    String getGroupId();
    void setGroupId(String groupId);

    String getDescription();

    void execute(Application application, SessionRepository sessionRepository);
    String getIdentifier();
    String getShortDescription();
}
