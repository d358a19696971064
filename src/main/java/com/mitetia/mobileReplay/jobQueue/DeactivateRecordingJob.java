/*
 * A queue job that wipes all stored recording data: execute logs at INFO under the job-queue tag
 * and then asks the session repository to delete its data, without using the application argument.
 * The group id is only a settable field, returned both as the group id and as the identifier, and
 * shown in the description.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class DeactivateRecordingJob implements QueueableJob {

    private String groupId;

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getDescription() {
        return String.format("[groupId => %s]", groupId);
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        Logging.log(Logging.LogLevel.INFO, LogTags.JOB_QUEUE,"Deleting data directories");
        sessionRepository.deleteData();
    }

    @Override
    public String getIdentifier() {
        // The identifier is the group id itself, so two of these jobs with the same group id
        // report the same identifier.
        return groupId;
    }

    @Override
    public String getShortDescription() {
        return "Deactivate recording";
    }
}
