package com.mitetia.mobileReplay.data;

/**
 * Directory names are relative to the app files directory, and nested ones include the root
 * prefix.
 */
public interface FileSystemConstants {

    /**
     * Held as a double so megabyte conversions are not truncated, e.g. 20 MB is 20971520.0 bytes.
     */
    public static final double BYTES_IN_MEGABYTE = 1024 * 1024;

    /**
     * String for a directory to house all session replay data
     */
    public static final String ROOT_SESSION_REPLAY_DIR = "session_replay";
    /**
     * String for the directory that stores serialized Json files
     */
    public static final String SESSION_JSON_DIR = "session_replay/session_json";
    /**
     * String for the directory that houses image capture data
     */
    public static final String CAPTURE_DIR = "session_replay/captures";
    /**
     * Name of the zip file that is stored within each replay associated directory.
     */
    public static final String CAPTURE_FILE = "captures.zip";
    /**
     * String for the directory that houses diff data
     */
    public static final String EVENT_DIR = "session_replay/events";
    /**
     * Name of the json file that is stored within each replay associated directory.
     */
    public static final String DIFF_FILE = "metadata.json";

    /**
     * String for the directory that houses submitted files
     */
    public static final String SUBMISSION_DIR = "session_replay/submission";

    /**
     * Name of the file that stores space used
     */
    public static final String USED_STORAGE_FILE = "storage_usage";
}
