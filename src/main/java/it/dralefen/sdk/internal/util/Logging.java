/*
 * Process-wide logging front that filters messages by priority and forwards the ones that pass to
 * a replaceable delegate Logger. getInstance builds the singleton lazily and installs a
 * DefaultLogger as its delegate. Each level method checks isLoggable first. It then reads the
 * delegate once into a local and calls it only when that local is non-null, so a null delegate
 * silently drops messages.
 */
package it.dralefen.sdk.internal.util;

import android.util.Log;

import it.dralefen.sdk.util.DralefenLogger;

public class Logging implements Logger {

    /**
     * Lowest Android Log priority to forward; volatile so a level set on one thread is seen by
     * logging threads. It starts at Integer.MAX_VALUE, so nothing passes until setLogLevel lowers
     * it.
     */
    private volatile int logLevel;

    private Logger logger;
    private static Logging sLogging;

    public Logging() {
        logLevel = Integer.MAX_VALUE;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public synchronized void setLogger(Logger logger) {
        this.logger = logger;
    }

    // Debug and verbose messages are never forwarded.
    private boolean isLoggable(int priority) {
        // Example: with logLevel set to Log.WARN (5), WARN and ERROR pass while INFO (4) fails the
        // second test; DEBUG and VERBOSE fail the first test whatever the level.
        return priority > Log.DEBUG && logLevel <= priority;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Logging getInstance() {
        if (sLogging == null) {
            sLogging = new Logging();
            sLogging.setLogger(new DefaultLogger());
        }

        return sLogging;
    }

    @Override
    public void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            // Reading the field once keeps the null check and the call on the same reference if
            // setLogger runs in between.
            Logger logger = this.logger;
            if (logger != null) {
                logger.d(tag, msg);
            }
        }
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Logger logger = this.logger;
            if (logger != null) {
                logger.d(tag, msg, tr);
            }
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            // Typed as DralefenLogger because e, i and w belong to the public interface; d, v and
            // wtf need the internal Logger type.
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.e(tag, msg);
            }
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.e(tag, msg, tr);
            }
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.i(tag, msg);
            }
        }
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.i(tag, msg, tr);
            }
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Logger logger = this.logger;
            if (logger != null) {
                logger.v(tag, msg);
            }
        }
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            Logger logger = this.logger;
            if (logger != null) {
                logger.v(tag, msg, tr);
            }
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.w(tag, msg);
            }
        }
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            DralefenLogger logger = this.logger;
            if (logger != null) {
                logger.w(tag, msg, tr);
            }
        }
    }

    @Override
    public void wtf(String tag, String msg) {
        // wtf is filtered at ERROR priority, so it passes whenever e does.
        if (isLoggable(Log.ERROR)) {
            Logger logger = this.logger;
            if (logger != null) {
                logger.wtf(tag, msg);
            }
        }
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Logger logger = this.logger;
            if (logger != null) {
                logger.wtf(tag, msg, tr);
            }
        }
    }

}
