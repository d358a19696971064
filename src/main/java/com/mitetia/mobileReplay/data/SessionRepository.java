/*
 * Declares where a session's data waits for upload, with every method keyed by a group id and
 * session id pair. It covers events appended one at a time, event lists saved under a file name,
 * the copy of events to send, captured images, diff sets and a capture bundle built from them.
 * Callers store and fetch through the same pair, and deleteData clears all groups at once.
 */
package com.mitetia.mobileReplay.data;

import android.graphics.Bitmap;

import com.mitetia.mobileReplay.domain.DiffSet;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionEvents;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Where a session's events, captures and diff sets are kept until they are submitted. */
public interface SessionRepository {
    void appendSessionEvent(String groupId, String sessionId, SessionEvent event);

    String retrieveSessionEventJson(String groupId, String sessionId);

    SessionEvents retrieveSessionEvents(String groupId, String sessionId, String fileName);

    void persistSessionEvents(String groupId, String sessionId, String fileName, SessionEvents sessionEvents);

    void persistSessionEvents(String groupId, String sessionId, SessionEvents sessionEvents);

    String retrieveSessionEventJsonForTransmission(String groupId, String sessionId);

    void removeEventsDir(String groupId, String sessionId);

    Bitmap retrieveImage(String groupId, String sessionId, String imageName);

    void saveImage(String groupId, String sessionId, Bitmap bitmap, String fileName);

    void deleteImage(String groupId, String sessionId, String imageName);

    List<DiffSet> retrieveDiffSets(String groupId, String sessionId);

    void persistDiffSets(String groupId, String sessionId, List<DiffSet> diffSets);

    /**
     * Builds the capture bundle that retrieveCaptureFile then points at.
     */
    void prepareSessionCaptures(String groupId, String sessionId);

    File retrieveCaptureFile(String groupId, String sessionId) throws IOException;

    void removeCapturesDir(String groupId, String sessionId);

    void deleteData();
}
