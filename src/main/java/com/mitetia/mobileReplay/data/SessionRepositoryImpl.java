/*
 * Stores each session as files in two directories per group and session, both made on demand
 * through FileSystemHelper. The event directory holds an append-only log of JSON events, named
 * SessionEvents files and the list to send. The capture directory holds JPEG captures, the diff
 * sets file and the zip built for upload. All JSON passes through one shared Gson that can rebuild
 * the payload subclasses. Write failures are logged rather than thrown, but a directory that
 * cannot be made surfaces as IllegalStateException.
 */
package com.mitetia.mobileReplay.data;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mitetia.mobileReplay.domain.DiffSet;
import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.SessionEventData;
import com.mitetia.mobileReplay.domain.SessionEvents;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.json.CustomJsonProcessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.mitetia.mobileReplay.data.FileSystemConstants.CAPTURE_DIR;
import static com.mitetia.mobileReplay.data.FileSystemConstants.CAPTURE_FILE;
import static com.mitetia.mobileReplay.data.FileSystemConstants.DIFF_FILE;
import static com.mitetia.mobileReplay.data.FileSystemConstants.EVENT_DIR;
import static com.mitetia.mobileReplay.data.FileSystemConstants.ROOT_SESSION_REPLAY_DIR;

/**
 * Keeps sessions in the app's files: under the event directory the raw event log (one JSON event
 * a line), the job queue's events and the events to send; under the capture directory the
 * captured images, the diff sets (metadata.json) and the zip to send.
 */
public class SessionRepositoryImpl implements SessionRepository {
    /**
     * The append-only log in the event directory; appendSessionEvent adds to it and
     * retrieveSessionEventJson reads it back.
     */
    private static final String EVENT_LOG = "events.log";
    /**
     * Holds only one session's events, as a bare JSON array, for submission.
     */
    private static final String TRANSMISSION_FILE = "session.json";
    /**
     * Shared by all instances. The custom deserializers are needed because an event's payload
     * class can only be told from its name, which plain reflection cannot do.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(SessionEvents.class, new SessionEvents.SessionEventsDeserializer())
            .registerTypeAdapter(SessionEvent.class, new SessionEvent.SessionEventDeserializer())
            .registerTypeHierarchyAdapter(SessionEventData.class, new CustomJsonProcessor())
            .create();
    private final Application application;

    @Inject
    public SessionRepositoryImpl(Application application) {
        this.application = application;
    }

    /**
     * Returns the group's and session's subdirectory, creating it if needed. The checked
     * FileNotFoundException becomes an unchecked IllegalStateException, so every public method
     * here can throw it.
     */
    private File dir(String groupId, String sessionId, String subDir) {
        try {
            return FileSystemHelper.ensureDirectory(application, groupId, sessionId, subDir);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the file's whole content. An IOException is logged and swallowed, so callers cannot
     * tell a failed write from a good one.
     */
    private static void write(File file, String text) {
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.DATA_CAPS, e.getMessage(), e);
        }
    }

    @Override
    public synchronized void appendSessionEvent(String groupId, String sessionId, SessionEvent event) {
        try {
            FileWriter writer = new FileWriter(new File(dir(groupId, sessionId, EVENT_DIR), EVENT_LOG), true);
            writer.write(gson.toJson(event) + "\n");
            writer.close();
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.DATA_CAPS, e.getMessage(), e);
        }
    }

    /** The raw event log as a JSON array, or null when the session logged nothing. */
    @Override
    public synchronized String retrieveSessionEventJson(String groupId, String sessionId) {
        File log = new File(dir(groupId, sessionId, EVENT_DIR), EVENT_LOG);
        if (!log.exists()) {
            return null;
        }
        String lines = FileSystemHelper.readAllTextInFile(log);
        // Adjoining objects get a comma and the whole is bracketed, so the text {a}{b} becomes
        // [{a},{b}]. A null read stays null.
        return lines == null ? null : "[" + lines.replace("}{", "},{") + "]";
    }

    @Override
    public SessionEvents retrieveSessionEvents(String groupId, String sessionId, String fileName) {
        File file = new File(dir(groupId, sessionId, EVENT_DIR), fileName);
        SessionEvents events = file.exists()
                ? gson.fromJson(FileSystemHelper.readAllTextInFile(file), SessionEvents.class) : null;
        return events != null ? events : new SessionEvents();
    }

    @Override
    public void persistSessionEvents(String groupId, String sessionId, String fileName, SessionEvents sessionEvents) {
        write(new File(dir(groupId, sessionId, EVENT_DIR), fileName), gson.toJson(sessionEvents));
    }

    @Override
    public void persistSessionEvents(String groupId, String sessionId, SessionEvents sessionEvents) {
        // Only this session's list is written, as a JSON array, not the whole map. getEvents also
        // adds an empty list to the argument when the session has none, and the file then holds
        // [].
        write(new File(dir(groupId, sessionId, EVENT_DIR), TRANSMISSION_FILE),
                gson.toJson(sessionEvents.getEvents(groupId, sessionId)));
    }

    @Override
    public String retrieveSessionEventJsonForTransmission(String groupId, String sessionId) {
        File file = new File(dir(groupId, sessionId, EVENT_DIR), TRANSMISSION_FILE);
        // Null until the three-argument persistSessionEvents has written the file.
        return file.exists() ? FileSystemHelper.readAllTextInFile(file) : null;
    }

    @Override
    public void removeEventsDir(String groupId, String sessionId) {
        FileSystemHelper.deleteEventDirectory(application, groupId, sessionId);
    }

    @Override
    public Bitmap retrieveImage(String groupId, String sessionId, String imageName) {
        File file = new File(dir(groupId, sessionId, CAPTURE_DIR), imageName);
        // Null for a missing file; BitmapFactory.decodeFile also yields null for a file it cannot
        // decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public void saveImage(String groupId, String sessionId, Bitmap bitmap, String fileName) {
        try {
            OutputStream out = new FileOutputStream(new File(dir(groupId, sessionId, CAPTURE_DIR), fileName));
            // Always JPEG at quality 80, whatever extension the file name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.DATA_CAPS, e.getMessage(), e);
        }
    }

    @Override
    public void deleteImage(String groupId, String sessionId, String imageName) {
        new File(dir(groupId, sessionId, CAPTURE_DIR), imageName).delete();
    }

    @Override
    public List<DiffSet> retrieveDiffSets(String groupId, String sessionId) {
        File file = new File(dir(groupId, sessionId, CAPTURE_DIR), DIFF_FILE);
        // The TypeToken carries the list's element type past erasure, so Gson builds DiffSet
        // objects. A missing or empty file gives an empty list.
        List<DiffSet> diffSets = file.exists() ? gson.<List<DiffSet>>fromJson(
                FileSystemHelper.readAllTextInFile(file), new TypeToken<List<DiffSet>>() {}.getType()) : null;
        return diffSets != null ? diffSets : new ArrayList<DiffSet>();
    }

    @Override
    public void persistDiffSets(String groupId, String sessionId, List<DiffSet> diffSets) {
        write(new File(dir(groupId, sessionId, CAPTURE_DIR), DIFF_FILE), gson.toJson(diffSets));
    }

    /** Zips the diff sets and the diff images (named time_index.jpg), then drops the rest. */
    @Override
    public void prepareSessionCaptures(String groupId, String sessionId) {
        File captureDir = dir(groupId, sessionId, CAPTURE_DIR);
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(captureDir, CAPTURE_FILE)));
            for (File file : captureDir.listFiles()) {
                // Only the diff sets file and names made of digits, an underscore, digits and .jpg
                // are packed: 1500_2.jpg goes in, 1500.jpg does not.
                if (file.getName().equals(DIFF_FILE) || file.getName().matches("\\d+_\\d+\\.jpg")) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    FileInputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                    in.close();
                    zip.closeEntry();
                }
            }
            zip.close();
            // Reached only once the zip has closed without error, so the source files are removed
            // only after the bundle is complete.
            FileSystemHelper.removeAllExceptZipInDirectory(captureDir);
        } catch (IOException e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.DATA_CAPS, e.getMessage(), e);
            // On any I/O failure the partial zip is deleted while the source files stay, so a
            // later call can build it again.
            new File(captureDir, CAPTURE_FILE).delete();
        }
    }

    @Override
    public File retrieveCaptureFile(String groupId, String sessionId) throws IOException {
        // The path is returned whether or not prepareSessionCaptures has written the zip, so the
        // file may not exist.
        return new File(dir(groupId, sessionId, CAPTURE_DIR), CAPTURE_FILE);
    }

    @Override
    public void removeCapturesDir(String groupId, String sessionId) {
        FileSystemHelper.deleteCaptureDirectory(application, groupId, sessionId);
    }

    @Override
    public void deleteData() {
        // Removes the root replay directory, so every group and session goes at once.
        FileSystemHelper.deleteDirectory(application, ROOT_SESSION_REPLAY_DIR);
    }
}
