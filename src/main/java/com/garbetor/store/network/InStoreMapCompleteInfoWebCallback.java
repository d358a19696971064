/*
 * Retrofit 1 callback for the kioskmap request; each outcome posts exactly one
 * InStoreMapCompleteInfoResponseEvent on the default EventBus.
 */
package com.garbetor.store.network;

import com.garbetor.core.utils.logging.l;
import com.garbetor.store.models.GetTHDStoreKioskMap;
import com.garbetor.store.models.InStoreMapCompleteInfoResponseEvent;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands on a store's floor plan; any failure hands on none, so that the screen falls back to the
 * older map.
 */
public class InStoreMapCompleteInfoWebCallback implements Callback<GetTHDStoreKioskMap> {

    @Override
    public void success(GetTHDStoreKioskMap map, Response response) {
        // Posted as parsed, even when its Message or deeper levels are missing.
        EventBus.getDefault().post(new InStoreMapCompleteInfoResponseEvent(map));
    }

    @Override
    public void failure(RetrofitError error) {
        l.e(getClass().getSimpleName(), "store map failed: " + error.getMessage());
        // Parse errors land here too, such as a Point missing x or y, so subscribers see the same
        // null as for a network failure.
        EventBus.getDefault().post(new InStoreMapCompleteInfoResponseEvent(null));
    }
}
