package com.garbetor.core.utils.logging;

/**
 * Short name of {@link AppLogger} that older classes call.
 */
public final class l {

    private l() {
    }

    public static void d(String tag, String message) {
        AppLogger.d(tag, message);
    }

    public static void i(String tag, String message) {
        AppLogger.i(tag, message);
    }

    public static void e(String tag, String message) {
        AppLogger.e(tag, message);
    }

    /** A line of the trail of what led to a fault; kept with the error lines. */
    public static void logBreadCrumbs(String message) {
        AppLogger.e("BreadCrumb", message);
    }
}
