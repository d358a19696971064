/*
 * Deletes a session's stored capture and event directories on an AsyncTask background thread, so
 * the file work stays off the UI thread.
 */
package com.mitetia.mobileReplay.tasks;

import android.app.Application;
import android.os.AsyncTask;

import com.mitetia.mobileReplay.data.FileSystemHelper;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class DeleteSessionDataTask extends AsyncTask<Void, Void, Void> {

  private Application context;
  private String groupId;
  private String sessionId;

  public DeleteSessionDataTask(Application context, String groupId, String sessionId) {
    this.context = context;
    this.groupId = groupId;
    this.sessionId = sessionId;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    // Capture data is removed first and event data second, and the message is logged after both
    // calls have returned.
    FileSystemHelper.deleteCaptureDirectory(context, groupId, sessionId);
    FileSystemHelper.deleteEventDirectory(context, groupId, sessionId);

    Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Session deleted");

    return null;
  }
}
