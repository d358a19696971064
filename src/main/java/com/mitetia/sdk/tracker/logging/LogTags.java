/*
 * Tracker log tag made of the shared PREFIX followed by "TRIGGER_CODE".
 */
package com.mitetia.sdk.tracker.logging;

/** Log tags of the survey tracker. */
public class LogTags {
    public static final String TRIGGER_CODE = com.mitetia.sdk.constants.LogTags.PREFIX + "TRIGGER_CODE";
}
