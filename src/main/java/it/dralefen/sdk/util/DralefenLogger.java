/*
 * The contract a host app implements to receive the SDK's log lines at error, info and warning
 * level, each with an optional Throwable.
 */
package it.dralefen.sdk.util;

/**
 * A logger the host app can hand to DralefenLogging to receive the SDK's errors, infos and warnings.
 */
public interface DralefenLogger {

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);
}
