/*
 * Forwards older call sites to AppLogger, sending verbose lines as debug, breadcrumbs as errors
 * and exceptions as their text. It keeps a timer map apart from AppLogger's, so a timer started
 * here can only be stopped here. Its timer results are written only while debug logging is on.
 */
package com.garbetor.core.utils.logging;

/**
 * Short name of {@link AppLogger} that older classes call.
 */
public final class l {

    /**
     * Start times by timer name, guarded by the synchronized methods.
     */
    private static final java.util.Map<String, Long> TIMERS = new java.util.HashMap<>();

    private l() {
    }

    /** Starts timing what the name stands for, until {@link #stopTimer}. */
    public static synchronized void startTimer(String name) {
        TIMERS.put(name, System.currentTimeMillis());
    }

    /** Logs the time since the named timer started; a timer not started or already stopped logs nothing. */
    public static synchronized void stopTimer(String name) {
        Long start = TIMERS.remove(name);
        if (start != null) {
            // Example: a timer started at 5000 and stopped at 5120 logs "search: 120 ms".
            AppLogger.d("Timer", name + ": " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void v(String tag, String message) {
        // AppLogger has no verbose level, so this goes out as debug.
        AppLogger.d(tag, message);
    }

    public static void d(String tag, String message) {
        AppLogger.d(tag, message);
    }

    public static void i(String tag, String message) {
        AppLogger.i(tag, message);
    }

    public static void e(String tag, String message) {
        AppLogger.e(tag, message);
    }

    /** A line of the trail of what led to a fault; kept with the error lines. */
    public static void logBreadCrumbs(String message) {
        AppLogger.e("BreadCrumb", message);
    }

    /** Logs an exception that was caught and let go. */
    public static void ex(String tag, Exception exception) {
        // Logs the exception's toString, its class name and message, without the stack trace; a
        // null exception logs "null".
        AppLogger.e(tag, String.valueOf(exception));
    }
}
