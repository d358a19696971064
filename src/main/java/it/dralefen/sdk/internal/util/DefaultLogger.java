/*
 * A Logger that hands every call, at all six levels, straight to the matching android.util.Log
 * method with the same tag and message.
 */
package it.dralefen.sdk.internal.util;

import android.util.Log;

/**
 * The logger Logging starts with: writes every level to android.util.Log.
 */
class DefaultLogger implements Logger {

    @Override public void d(String tag, String msg) { Log.d(tag, msg); }

    /**
     * The Throwable overloads let Log add the exception's stack trace to the message.
     */
    @Override public void d(String tag, String msg, Throwable tr) { Log.d(tag, msg, tr); }

    @Override public void e(String tag, String msg) { Log.e(tag, msg); }

    @Override public void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }

    @Override public void i(String tag, String msg) { Log.i(tag, msg); }

    @Override public void i(String tag, String msg, Throwable tr) { Log.i(tag, msg, tr); }

    @Override public void v(String tag, String msg) { Log.v(tag, msg); }

    @Override public void v(String tag, String msg, Throwable tr) { Log.v(tag, msg, tr); }

    @Override public void w(String tag, String msg) { Log.w(tag, msg); }

    @Override public void w(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }

    /**
     * wtf keeps Log.wtf's own handling of failures that should never happen.
     */
    @Override public void wtf(String tag, String msg) { Log.wtf(tag, msg); }

    @Override public void wtf(String tag, String msg, Throwable tr) { Log.wtf(tag, msg, tr); }
}
