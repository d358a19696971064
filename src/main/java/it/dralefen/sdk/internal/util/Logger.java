/*
 * Internal logging interface that adds debug, verbose and wtf levels, each with and without a
 * Throwable, to the public logger's methods.
 */
package it.dralefen.sdk.internal.util;

import it.dralefen.sdk.util.DralefenLogger;

public interface Logger extends DralefenLogger {

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void wtf(String tag, String msg);

    void wtf(String tag, String msg, Throwable tr);

}
