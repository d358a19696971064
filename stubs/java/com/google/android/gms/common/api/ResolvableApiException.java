/*
 * Stand-in for Google Play services' resolvable failure (not served by a registry reached here):
 * the resolution that it starts is the device's location settings screen.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // Always opens location settings, whatever the failure; Play services starts the failure's
        // own resolution.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
