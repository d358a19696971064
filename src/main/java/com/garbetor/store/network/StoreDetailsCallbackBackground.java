/*
 * Retrofit 1 callback whose success step writes to the UserSession singleton; failure only logs
 * and leaves the session unchanged.
 */
package com.garbetor.store.network;

import com.garbetor.core.utils.logging.l;
import com.garbetor.user.model.UserSession;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Takes the details of the store a beacon or geofence placed the user in, with no screen waiting:
 * the store becomes the session's geofenced store (when isGeofence) and nothing is shown.
 */
public class StoreDetailsCallbackBackground implements Callback<StoreSearchResponse> {

    private final boolean isGeofence;

    public StoreDetailsCallbackBackground(boolean isGeofence) {
        this.isGeofence = isGeofence;
    }

    @Override
    public void success(StoreSearchResponse response, Response raw) {
        // Only the first store is taken; a null or empty list, or isGeofence false, leaves the
        // session's geofence store as it was and drops the result.
        if (isGeofence && response != null && response.stores != null && !response.stores.isEmpty()) {
            UserSession.getInstance().setGeofenceStore(response.stores.get(0));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        l.e(getClass().getSimpleName(), "store details failed: " + error.getMessage());
    }
}
