/*
 * Writes SDK messages to Android's Log, choosing its method by level. The two conditional methods
 * filter first, and the alwaysLog methods write unconditionally.
 */
package com.mitetia.sdk;

import android.util.Log;

import com.mitetia.util.FsProperties;

/**
 * The SDK's logcat logging: log shows once debug logging is on (warnings and errors always),
 * foreSeeLog only at an internal logging level of 1 or more, alwaysLog always.
 */
public class Logging {

    public enum LogLevel { DEBUG, INFO, WARN, ERROR }

    public static void log(LogLevel level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(LogLevel level, String tag, String message, Throwable t) {
        // The check uses the enum's declared order, so WARN and ERROR always pass. For example, an
        // INFO message is dropped while debug logging is off.
        if (ForeSee.isDebugLogEnabled() || level.compareTo(LogLevel.WARN) >= 0) {
            alwaysLog(level, tag, message, t);
        }
    }

    public static void foreSeeLog(LogLevel level, String tag, String message) {
        // This method ignores the debug switch and depends only on the properties logging level. A
        // level of 0 drops every message, whatever its severity.
        if (FsProperties.instance().getLoggingLevel() >= 1) {
            alwaysLog(level, tag, message, null);
        }
    }

    public static void alwaysLog(LogLevel level, String tag, String message) {
        alwaysLog(level, tag, message, null);
    }

    public static void alwaysLog(LogLevel level, String tag, String message, Throwable t) {
        switch (level) {
            case DEBUG: Log.d(tag, message, t); break;
            case INFO: Log.i(tag, message, t); break;
            case WARN: Log.w(tag, message, t); break;
            // default covers ERROR, the only remaining level.
            default: Log.e(tag, message, t); break;
        }
    }
}
