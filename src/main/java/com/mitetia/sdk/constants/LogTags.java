package com.mitetia.sdk.constants;

/**
 * LogTags
 * </p>
 * Defines logging tags.
 *
 */
public class LogTags {

    /**
     * Instantiates a new Log tags.
     */
    public LogTags() {
    }

    /**
     * The constant PREFIX.
     */
    public static final String PREFIX = "FORESEE_".toString();
    /**
     * The Sdk.
     */
    public static final String   SDK_COMMON = PREFIX + "SDK_COMMON".toString();
    /**
     * The Sdk lib.
     */
    public static final String   SDK_LIB = PREFIX + "SDK_LIB".toString();
    /**
     * The Debug.
     */
    public static final String   DEBUG   = PREFIX + "DEBUG".toString();
    /**
     * The Strategy.
     */
    public static final String   STRATEGY   = PREFIX + "STRATEGY".toString();
    /**
     * The Capture.
     */
    public static final String   CAPTURE   = PREFIX + "CAPTURE".toString();
    /**
     * The Data caps.
     */
    public static final String   DATA_CAPS   = PREFIX + "DATA_CAPS".toString();
    /**
     * The Job queue.
     */
    public static final String   JOB_QUEUE  = PREFIX + "JOB_QUEUE".toString();
    /**
     * The Perf log.
     */
    public static final String   PERF_LOG   = PREFIX + "PERF_LOG".toString();
    /**
     * The Blacklist.
     */
    public static final String   BLACKLIST   = PREFIX + "BLACKLIST".toString();
    /**
     * The Masking.
     */
    public static final String   MASKING   = PREFIX + "MASKING".toString();
    /**
     * The Walker.
     */
    public static final String   WALKER   = PREFIX + "WALKER".toString();
    /**
     * The Exp debug.
     */
    public static final String   EXP_DEBUG   = PREFIX + "EXP_DEBUG".toString();
}
