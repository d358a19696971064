/*
 * Stand-in for Google Play services' availability check (not served by a public registry).
 * Play services count as present when the stand-in push server's address is set
 * (system property gcm.server.url), missing otherwise.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        String url = System.getProperty("gcm.server.url");
        return url != null && !url.isEmpty() ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** The user can recover from a missing Play services APK by installing it. */
    public static boolean isUserRecoverableError(int errorCode) {
        // Only SERVICE_MISSING counts here; Play services also treats outdated or disabled
        // installs as recoverable.
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }
}
