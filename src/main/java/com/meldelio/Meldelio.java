/*
 * All state is static. getViewReturnValue stores a row and its position, which processView appends
 * to its trace until (null, -1) clears them. Every trace goes through trace, which logs only when
 * verbose logging is enabled for the tag.
 */
package com.meldelio;

import android.util.Log;
import android.view.View;

/**
 * Entry point of the Meldelio method-tracing SDK that the app calls at the top of its methods.
 * Each call is traced to the log under the tag "Meldelio" (verbose level) by class and method
 * name only; arguments, such as passwords, are never traced. Adapters mark the row they return
 * so that the trace of their getView names it.
 */
public final class Meldelio {

    private static final String TAG = "Meldelio";
    /**
     * Set by getViewReturnValue; while it is non-null, processView appends the position held
     * beside it.
     */
    private static View currentRow;
    private static int currentPosition = -1;

    private Meldelio() {
    }

    /** Traces a call of an instance method of target. */
    public static void evaluateEvent(Object target, String methodName, Object[] args) {
        // A null target is traced as "?".
        trace((target != null ? target.getClass().getName() : "?") + "#" + methodName);
    }

    /** Traces a call of a static method, named by its class. */
    public static void evaluateEvent(Object target, String className, String methodName, Object[] args) {
        // A static call has no instance, so the given class name is used and target is not read.
        trace(className + "#" + methodName);
    }

    /** Marks the row an adapter is returning; (null, -1) ends it. */
    public static void getViewReturnValue(View view, int position) {
        currentRow = view;
        currentPosition = position;
    }

    /** Traces that a view callback ran, with the row being returned, if any. */
    public static void processView(Object target, String methodName) {
        // For example, with a row marked at position 3, a call of getView traces
        // "<class>#getView[row 3]".
        trace(target.getClass().getName() + "#" + methodName + (currentRow != null ? "[row " + currentPosition + "]" : ""));
    }

    private static void trace(String event) {
        // isLoggable checks the level set for the tag, and Android's default level is INFO, so
        // tracing stays silent unless verbose logging is turned on for "Meldelio".
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, event);
        }
    }
}
