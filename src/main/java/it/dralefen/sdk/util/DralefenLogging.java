package it.dralefen.sdk.util;

import it.dralefen.sdk.internal.util.Logging;
import it.dralefen.sdk.internal.util.PublicLoggerWrapper;

/**
 * Logging class for the SDK that wraps the internal logging class and exposes methods intended for
 * third party integrators.
 */
public final class DralefenLogging {

    /** Default log level value. */
    public static final int DEFAULT = Integer.MAX_VALUE;

    /** Verbose log level. */
    public static final int VERBOSE = 2;

    /** Debug log level. */
    public static final int DEBUG = 3;

    /** Info log level. */
    public static final int INFO = 4;

    /** Warning log level. */
    public static final int WARN = 5;

    /** Error log level. */
    public static final int ERROR = 6;

    /**
     * Log level to disable all logging at runtime through {@link
     * DralefenLogging#setLogLevel(int)}
     */
    public static final int NONE = Integer.MAX_VALUE;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DralefenLogging sLogging;

    /**
     * Get the Singleton DralefenLogging.
     *
     * @return The singleton instance of DralefenLogging.
     */
    public static synchronized DralefenLogging getInstance() {
        if (sLogging == null) {
            sLogging = new DralefenLogging(Logging.getInstance());
        }
        return sLogging;
    }

    private Logging logging;

    /** Doesn't allow instantiation of the class. */
    private DralefenLogging() {
        // Disallow constructing this class
    }

    /**
     * Lets a Logging instance be supplied instead of the shared one.
     */
    protected DralefenLogging(Logging logging) {
        this.logging = logging;
    }

    /**
     * Get the log level specified at the moment.
     *
     * @return An integer corresponding to a {@link android.util.Log} level.
     */
    public int getLogLevel() {
        return logging.getLogLevel();
    }

    public DralefenLogger getLogger() {
        return logging.getLogger();
    }

    /**
     * Set the log level to something else.
     *
     * @param logLevel A valid integer corresponding to a log level. See {@link android.util.Log}.
     */
    public void setLogLevel(int logLevel) {
        logging.setLogLevel(logLevel);
    }

    /**
     * The logger is wrapped before it is handed to the internal Logging, which takes it in that
     * wrapped form.
     */
    public synchronized void setLogger(DralefenLogger newLogger) {
        logging.setLogger(new PublicLoggerWrapper(newLogger));
    }
}
