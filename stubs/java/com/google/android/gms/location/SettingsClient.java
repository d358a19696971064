/* Stand-in for Google Play services' location (play-services-location, not served by a registry reached here): see LocationServices.java. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** Usable when the device's GPS or network location is on; else a failure that the location settings resolve. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // Ignores the request here: any enabled GPS or network provider passes, whatever priority
        // it asks for.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean usable = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (usable) {
            return Task.forResult(new LocationSettingsResponse(new LocationSettingsStates(true)));
        }
        return Task.forException(new ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off"));
    }
}
