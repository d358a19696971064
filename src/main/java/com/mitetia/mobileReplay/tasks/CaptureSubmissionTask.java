/*
 * Uploads a session's capture file to the FS service and removes the local captures directory only
 * after the upload reports success. The capture file is fetched from the repository by group and
 * session id. If it exists, it is handed to the service client together with a wrapping callback;
 * otherwise the caller's callback gets a no-retry failure. The method returns null at once, and
 * success or failure reaches the caller later, whenever the client invokes the wrapper.
 */
package com.mitetia.mobileReplay.tasks;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.http.Callback;
import com.mitetia.mobileReplay.http.FsServiceClient;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.io.File;
import java.io.IOException;

/**
 * Submitter of captures to FS service.
 */
public class CaptureSubmissionTask extends AbstractSessionTask {

  /**
   * Not used locally; it is passed through unchanged as the last argument of submitCapture.
   */
  private String cid;

  public CaptureSubmissionTask() {
    // default noarg constructor for gson
  }

  public CaptureSubmissionTask(String groupId, String sessionId, String cid) {
    super(groupId, sessionId);

    this.cid = cid;

    type = SessionTaskType.CaptureSubmissionTask;
  }

  @Override
  public Void execute(final Callback callback, final FsServiceClient serviceClient, final SessionRepository repository) {
    try {
      File capturesFile = repository.retrieveCaptureFile(groupId, sessionId);

      // A null result and a path that no longer exists on disk are both treated as a missing
      // capture.
      if (capturesFile != null && capturesFile.exists()) {
        // Upload the capture file with the upload callback. If the upload succeeds, delete the
        // capture file and call the success callback.
        Callback uploadCallback = new Callback() {
        	@Override
        	public void onSuccess() {
        		// Deleting before notifying means the caller sees success only once the local copy
        		// is gone.
        		repository.removeCapturesDir(groupId, sessionId);
        		callback.onSuccess();
        	}

        	@Override
        	public void onFailure(boolean shouldRetry) {
        		callback.onFailure(shouldRetry);
        	}
        };
        serviceClient.submitCapture(groupId, sessionId, capturesFile, uploadCallback, cid);
      } else {
        Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE,
          String.format("No capture file found for session %s/%s", groupId, sessionId));
        // A missing file is reported as not retryable, since retrying would find the same empty
        // state.
        callback.onFailure(false);
      }
    } catch (IOException e) {
      // A read error from the repository is also reported as a non-retryable failure.
      callback.onFailure(false);
    }
    // nothing to return
    return null;
  }

  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }
}
