/*
 * Static helpers that create, measure, clean and delete Session Replay directories under the app's
 * internal files directory, and read text files. Replay paths nest as
 * files/<subDirName>/<appVersion>/<replayID>. ensureDirectoryForGroup builds the first levels, and
 * the four-argument ensureDirectory adds the replay level, creating any missing level with mkdir.
 * The delete and cleanup methods return a byte count summed from File.length before each delete.
 * No state is kept between calls.
 */
package com.mitetia.mobileReplay.data;

import static com.mitetia.mobileReplay.data.FileSystemConstants.CAPTURE_DIR;
import static com.mitetia.mobileReplay.data.FileSystemConstants.EVENT_DIR;
import static com.mitetia.mobileReplay.data.FileSystemConstants.ROOT_SESSION_REPLAY_DIR;

import android.app.Application;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileSystemHelper {

    public static File ensureDirectoryForGroup(Application app, String appVersion, String subDirName) {
        // Sub-directory names such as "session_replay/captures" sit one level below the root, and
        // mkdir creates only the last path element, so the root must exist first.
        ensureDirectory(app, ROOT_SESSION_REPLAY_DIR);
        File subDir = ensureDirectory(app, subDirName);
        if (!subDir.exists()) {
            subDir.mkdir();
        }
        // Yields files/<subDirName>/<appVersion>; a null appVersion throws NullPointerException
        // here.
        File path = new File(subDir, appVersion.toString());
        if (!path.exists()) {
            path.mkdir();
        }
        return path;
    }

    public static File ensureDirectory(Application app, String appVersion, String replayID, String subDirName) throws FileNotFoundException {
        File parentDir = FileSystemHelper.ensureDirectoryForGroup(app, appVersion, subDirName);
        // Adds the replay level, giving files/<subDirName>/<appVersion>/<replayID>.
        File path = new File(parentDir, replayID.toString());
        if (!path.exists()) {
            path.mkdir();
        }
        return path;
    }

    /**
     * Ensure that the specified directory exists within the specified app context
     * @param dependentApp the parent app context
     * @param directoryName the directory to create if it does not exist
     * @return a File object pointing to the directory
     */
    public static File ensureDirectory(Application dependentApp, String directoryName) {
        // The assert runs only when assertions are enabled; otherwise a null app fails with
        // NullPointerException at getFilesDir.
        assert dependentApp != null;

        final File filesDir = dependentApp.getFilesDir();
        final File directory = new File(filesDir, directoryName);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory;
    }

    public static void deleteDirectory(Application dependentApp, String directoryName) {
        // The directory is created first if absent, so deleting a missing directory just removes
        // the empty one made here.
        File file = FileSystemHelper.ensureDirectory(dependentApp, directoryName);
        FileSystemHelper.deleteRecursive(file);
    }

    public static long deleteCaptureDirectory(Application dependentApp, String appVersion, String replayID) {
        long bytesDeleted = 0;

        File captureDir = null;
        try {
            // The path is created before deletion, so an absent capture directory is made and then
            // removed, contributing only its own length.
            captureDir = ensureDirectory(dependentApp, appVersion, replayID, CAPTURE_DIR);
            bytesDeleted = deleteRecursive(captureDir);
            Logging.log(Logging.LogLevel.DEBUG, LogTags.DATA_CAPS, String.format("Capture directory (%s) deleted", captureDir.getPath()));
        } catch (FileNotFoundException e) {
            Logging.log(Logging.LogLevel.INFO, LogTags.DATA_CAPS, "No capture directory found for session");
        }

        return bytesDeleted;
    }

    public static long deleteEventDirectory(Application dependentApp, String appVersion, String replayID) {
        long bytesDeleted = 0;

        File eventDir = null;
        try {
            eventDir = ensureDirectory(dependentApp, appVersion, replayID, EVENT_DIR);
            bytesDeleted = deleteRecursive(eventDir);
            Logging.log(Logging.LogLevel.DEBUG, LogTags.DATA_CAPS, String.format("Event directory (%s) deleted", eventDir.getPath()));
        } catch (FileNotFoundException e) {
            Logging.log(Logging.LogLevel.INFO, LogTags.DATA_CAPS, "No event directory found for session");
        }

        return bytesDeleted;
    }

    /**
     * Sums File.length of everything removed, including the lengths reported for directories;
     * sizes are read before delete, so an entry that fails to delete is still counted.
     */
    private static long deleteRecursive(File fileOrDirectory) {
        long bytesDeleted = 0;

        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            // For a child directory the recursive call already deletes it, so the length and
            // delete that follow normally act on a path that is gone and add 0.
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    bytesDeleted += deleteRecursive(child);
                }

                bytesDeleted += child.length();
                child.delete();
            }
        }

        //delete the file or the now-empty directory itself
        bytesDeleted += fileOrDirectory.length();
        fileOrDirectory.delete();
        return bytesDeleted;
    }

    /**
     * Get the amount of bytes used for this directory.  Recursive call if any directories are
     * encountered
     * @param dir the directory to measure
     * @return the number of bytes used, or 0 if the directory cannot be listed
     */
    public static long getStorageUsedForDirectory(File dir) {
        // Example: a dir holding a 10-byte file and a subdirectory with a 20-byte file returns 30
        // plus the subdirectory's own File.length.
        long bytesUsed = 0;

        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                bytesUsed += getStorageUsedForDirectory(file);
            }

            bytesUsed += file.length();
        }


        return bytesUsed;
    }

    /**
     * Keeps files whose names end in ".zip" (case-sensitive) and leaves subdirectories in place,
     * emptied of their other files.
     */
    public static long removeAllExceptZipInDirectory(File dir) {
        long bytesDeleted = 0;

        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                bytesDeleted += removeAllExceptZipInDirectory(file);
            }
            else if (!file.getName().endsWith(".zip")) {
                bytesDeleted += file.length();
                file.delete();
            }

        }

        return bytesDeleted;
    }

    /**
     * readLine drops line terminators and none are added back, so a file containing "a\nb" yields
     * "ab"; a missing or unreadable file logs the error and returns null.
     */
    public static String readAllTextInFile(File file) {
        BufferedReader reader = null;

        try {
            final StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            return buffer.toString();
        }
        catch (IOException ex) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, ex.getMessage(), ex);
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, ex.getMessage(), ex);
                }
            }
        }


        return null;
    }

}
