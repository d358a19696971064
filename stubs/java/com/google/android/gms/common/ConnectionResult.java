/*
 * Stand-in for Google Play services' ConnectionResult (not served by a public registry):
 * only the status codes the app checks.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
