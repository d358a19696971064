/*
 * A queue job that removes one session's stored files: execute logs at INFO under the data-capture
 * tag, then deletes the capture directory and the event directory for the inherited group and
 * session ids through FileSystemHelper. The repository argument is not used.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.FileSystemHelper;
import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class DeleteSessionJob extends AbstractQueueableSessionJob {

    public DeleteSessionJob(String groupId, String sessionId) {
        super(groupId, sessionId);
    }

    public DeleteSessionJob(){
        super();
    }

    @Override
    public void execute(Application application, SessionRepository sessionRepository) {
        Logging.log(Logging.LogLevel.INFO, LogTags.DATA_CAPS, "Deleting session data");
        // Captures go first; if this call throws, the event directory deletion below never runs.
        FileSystemHelper.deleteCaptureDirectory(application, groupId, sessionId);
        FileSystemHelper.deleteEventDirectory(application, groupId, sessionId);
    }

    @Override
    public String getShortDescription() {
        return "Delete session";
    }

    @Override
    public String getDescription() {
        return String.format("[groupId => %s, sessionId => %s]", groupId, sessionId);
    }
}
