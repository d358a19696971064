/*
 * Sends a session's recorded events to the FS service as one JSON string and removes the local
 * events directory once the server accepts them. The JSON comes from the repository, and a parse
 * error, a null result or an empty string all end in a failure that should not be retried. On
 * success it may also log a processing link whose host is derived from the configured domain. The
 * method returns null right away, and the outcome reaches the caller through its callback.
 */
package com.mitetia.mobileReplay.tasks;

import android.annotation.TargetApi;
import android.os.Build;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.http.Callback;
import com.mitetia.mobileReplay.http.FsServiceClient;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.util.FsProperties;
import com.google.gson.JsonSyntaxException;

/**
 * Submitter of captured events to FS service.
 */
public class EventSubmissionTask extends AbstractSessionTask {

  /**
   * Noarg constructor for Gson
   */
  public EventSubmissionTask() {
    // The type is set here as well, so an instance built through the no-arg path still carries the
    // event task type.
    type = SessionTaskType.EventSubmissionTask;
  }

  public EventSubmissionTask(String groupId, String sessionId) {
    super(groupId, sessionId);

    type = SessionTaskType.EventSubmissionTask;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public Void execute(final Callback callback, final FsServiceClient serviceClient, final SessionRepository repository) {
    String eventsJson = null;
    try {
      // If this throws, eventsJson stays null, and the check below turns that into a non-retryable
      // failure.
      eventsJson = repository.retrieveSessionEventJsonForTransmission(groupId, sessionId);
    } catch (JsonSyntaxException e) {
      Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, String.format("Could not retrieve session events json for %s/%s", groupId, sessionId));
    }

    // An empty string is rejected just like null, so an empty payload is never uploaded.
    if (eventsJson != null && !eventsJson.isEmpty()) {
      serviceClient.submitEvents(groupId, sessionId, eventsJson, new Callback() {
        @Override
        public void onSuccess() {
        	String logPrefix = "-rec";
          Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Session sent successfully");
    	  // The link is only logged when the base URL contains "-rec"; for example, the domain
    	  // "abc-rec.host" becomes "abc-replay.host".
    	  if (FsProperties.instance().getUrlBase().contains(logPrefix)) {
	        String logPostfix = "-replay";
	        String host = FsProperties.instance().getUrlDomain().replace(logPrefix, logPostfix);
	        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Process at https://%s/process/%s", host, groupId));
    	  }
          // The events are removed only in this success path, so after a failure they stay on disk
          // for a later attempt.
          repository.removeEventsDir(groupId, sessionId);

          callback.onSuccess();
        }

        @Override
        public void onFailure(boolean shouldRetry) {
          callback.onFailure(shouldRetry);
        }
      });
    } else {
      // No events to upload; report a failure that should not be retried.
      Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, String.format("Could not submit session events for %s/%s - no event  JSON found", groupId, sessionId));
      callback.onFailure(false);
    }
    // nothing to return
    return null;
  }
}
