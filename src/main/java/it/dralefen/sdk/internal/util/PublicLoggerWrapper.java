/*
 * Adapts a public DralefenLogger to the internal Logger interface: error, info and warning calls
 * pass straight through, while debug, verbose and wtf calls are discarded. When it serves as a
 * Logging delegate, the wrapped logger therefore sees only the public levels.
 */
package it.dralefen.sdk.internal.util;

import it.dralefen.sdk.util.DralefenLogger;

/**
 * Bridges a {@link DralefenLogger} to work with the internal logger interface {@link Logger}
 */
public class PublicLoggerWrapper implements Logger {

    /**
     * Set only by the public constructor and never null-checked, so a null logger makes e, i and w
     * throw NullPointerException.
     */
    private DralefenLogger logger;

    public PublicLoggerWrapper(DralefenLogger logger) {
        this.logger = logger;
    }

    @Override
    public void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        logger.e(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        logger.i(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        logger.w(tag, msg, tr);
    }

    private PublicLoggerWrapper() { /* avoid usage of default constructor */ }

    // All internal messages we ignore
    @Override
    public void d(String tag, String msg) { }

    @Override
    public void d(String tag, String msg, Throwable tr) { }

    @Override
    public void v(String tag, String msg) { }

    @Override
    public void v(String tag, String msg, Throwable tr) { }

    @Override
    public void wtf(String tag, String msg) { }

    @Override
    public void wtf(String tag, String msg, Throwable tr) { }
}
