/* Stand-in for Google Play services' location (play-services-location, not served by a registry reached here): see LocationServices.java. */
package com.google.android.gms.location;

public class LocationSettingsStates {
    private final boolean usable;

    LocationSettingsStates(boolean usable) {
        this.usable = usable;
    }

    public boolean isLocationUsable() {
        return usable;
    }
}
