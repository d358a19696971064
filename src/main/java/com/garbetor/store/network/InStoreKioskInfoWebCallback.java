/*
 * Keeps one boolean preference per store, keyed DYNAMIC_MAP_AVAILABLE_ plus the store id, for
 * other code to read later.
 */
package com.garbetor.store.network;

import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps whether the store's kiosk has a dynamic in-store map: a 200 answer means it has one.
 * A failed call leaves the last known answer.
 */
public class InStoreKioskInfoWebCallback implements Callback<ResponseBody> {

    private static final String TAG = "InStoreKioskInfoWebCallback";
    private final String storeId;

    public InStoreKioskInfoWebCallback(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        AppLogger.i(TAG, "store " + storeId + " kiosk info: HTTP " + response.code());
        // Any status other than 200, a 204 or a redirect included, writes false and overwrites an
        // earlier true.
        SharedPrefUtils.addPreference("DYNAMIC_MAP_AVAILABLE_" + storeId, response.code() == 200);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Only logs; if no response has ever arrived for this store, the preference stays unset.
        AppLogger.e(TAG, "store " + storeId + " kiosk info failed: " + t);
    }
}
