package com.meldelio;

import android.util.Log;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Entry point of the Meldelio method-tracing SDK that the app calls at the top of its methods.
 * It keeps a bounded trail of the methods that ran (class and method names only; arguments such
 * as passwords are never kept) and of the list rows handed out by adapters.
 */
public final class Meldelio {

    private static final String TAG = "Meldelio";
    private static final int MAX_EVENTS = 200;
    private static final Deque<String> events = new ArrayDeque<>();
    private static View currentRow;
    private static int currentPosition = -1;

    private Meldelio() {
    }

    /** Records a call of an instance method of target. */
    public static void evaluateEvent(Object target, String methodName, Object[] args) {
        record((target != null ? target.getClass().getName() : "?") + "#" + methodName);
    }

    /** Records a call of a static method, named by its class. */
    public static void evaluateEvent(Object target, String className, String methodName, Object[] args) {
        record(className + "#" + methodName);
    }

    /** Marks the row an adapter is returning; (null, -1) ends it. */
    public static void getViewReturnValue(View view, int position) {
        currentRow = view;
        currentPosition = position;
    }

    /** Records that a view callback ran, with the row being returned, if any. */
    public static void processView(Object target, String methodName) {
        String row = currentRow != null ? "[row " + currentPosition + "]" : "";
        record(target.getClass().getName() + "#" + methodName + row);
    }

    /** The recorded trail, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void record(String event) {
        if (events.size() == MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(event);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, event);
        }
    }
}
