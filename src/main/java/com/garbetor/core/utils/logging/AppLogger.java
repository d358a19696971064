/*
 * Writes the app's log lines through Android's Log. Debug and info lines are written only while
 * debugEnabled is set; error lines always are. Breadcrumbs and custom logs use these levels. Named
 * timers keep their start times in a shared map until stopped, then log the elapsed milliseconds
 * at info level.
 */
package com.garbetor.core.utils.logging;

import android.util.Log;

/**
 * The app's logger: debug and info lines are written only while debug logging is on, errors
 * always.
 */
public final class AppLogger {

    /** Turned on by the application for debuggable builds. */
    public static boolean debugEnabled = false;

    private AppLogger() {
    }

    public static void d(String tag, String message) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** Ends the app with a crash, as after a fault that the crash report must carry. */
    public static void forceCrash() {
        // Thrown on the caller's thread; a crash follows only if nothing up the stack catches it.
        throw new RuntimeException("Forced crash");
    }

    /** Leaves a trail of what happened before a failure, in the log. */
    public static void logBreadCrumbs(String message) {
        // Logged at info level, so the trail is written only while debug logging is on.
        i("BreadCrumbs", message);
    }

    /** Logs a named event with its properties (an error line when it tells of a failure). */
    public static void logCustomLog(String name, java.util.Map<String, Object> properties, boolean isError) {
        if (isError) {
            // Properties print through the map's toString: the name "Checkout" with {step=2} gives
            // "Checkout {step=2}".
            e("CustomLog", name + " " + properties);
        } else {
            i("CustomLog", name + " " + properties);
        }
    }
    /**
     * Start times keyed by flow and name, shared by all threads and guarded by the synchronized
     * methods.
     */
    private static final java.util.Map<String, Long> TIMERS = new java.util.HashMap<>();

    /** Starts timing a moment of its own (name). */
    public static void startTimer(String name) {
        // The name doubles as the flow, so startTimer("load") uses the key "load/load", which
        // stopTimer("load") matches.
        startTimer(name, name, java.util.Collections.emptyMap());
    }

    /** Logs the time since the moment of its own (name) started. */
    public static void stopTimer(String name) {
        stopTimer(name, name, java.util.Collections.emptyMap());
    }

    /** Starts timing a moment (name) of a flow, with what is known at its start. */
    public static synchronized void startTimer(String name, String flow, java.util.Map<String, String> properties) {
        // A second start of the same key overwrites the first start time.
        TIMERS.put(flow + "/" + name, System.currentTimeMillis());
        i("Timer", flow + "/" + name + " started " + properties);
    }

    /** Logs the time since the moment's timer started, with what is known at its end; one not started logs its end alone. */
    public static synchronized void stopTimer(String name, String flow, java.util.Map<String, String> properties) {
        // Removing the key means a second stop finds no start and logs its end alone. Example: a
        // timer started at 1000 and stopped at 1250 logs "cart/load ended {} after 250 ms".
        Long start = TIMERS.remove(flow + "/" + name);
        i("Timer", flow + "/" + name + " ended " + properties + (start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms"));
    }
}
