/* Stand-in for Google Play services' location (play-services-location, not served by a registry reached here): see LocationServices.java. */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
