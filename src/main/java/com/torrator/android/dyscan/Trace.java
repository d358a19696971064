/*
 * The stack is captured only when verbose logging is on. Element 1 is the method that called log.
 */
package com.torrator.android.dyscan;

import android.util.Log;

/**
 * Logs the method that calls it, when verbose logging is on for DyScan.
 */
final class Trace {
    static void log() {
        if (Log.isLoggable("DyScan", Log.VERBOSE)) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            Log.v("DyScan", caller.getClassName() + "." + caller.getMethodName());
        }
    }
}
