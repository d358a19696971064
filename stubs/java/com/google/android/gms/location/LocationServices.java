/*
 * Stand-in for Google Play services' location (play-services-location, not served by a registry
 * reached here): the location settings check, on the platform's location manager.
 */
package com.google.android.gms.location;

import android.content.Context;
import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Object> API = new Api<>();

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
