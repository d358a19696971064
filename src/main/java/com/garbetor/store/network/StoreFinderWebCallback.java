/*
 * One instance serves either Retrofit generation: onResponse and onFailure answer Retrofit 2
 * calls, success and failure answer Retrofit 1 ones, and all four post on the default EventBus.
 * senderCode goes unchanged into every event, so a subscriber can tell which request an event
 * answers.
 */
package com.garbetor.store.network;

import com.garbetor.core.events.StoreListFailedEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.utils.logging.AppLogger;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a store search answer into a StoreListReceivedEvent, and a failed call or an error
 * status into a StoreListFailedEvent, each tagged with the sender code of whoever asked.
 */
public class StoreFinderWebCallback implements Callback<StoreSearchResponse>, retrofit.Callback<StoreSearchResponse> {

    private static final String TAG = "StoreFinderWebCallback";
    private final int senderCode;

    public StoreFinderWebCallback(int senderCode) {
        this.senderCode = senderCode;
    }

    @Override
    public void onResponse(Call<StoreSearchResponse> call, Response<StoreSearchResponse> response) {
        StoreSearchResponse body = response.body();
        // Retrofit 2 calls onResponse for any HTTP status, so non-2xx answers are turned into
        // failures here; a 200 with no body also reports failure rather than an empty list.
        if (!response.isSuccessful() || body == null) {
            AppLogger.e(TAG, "store search failed: HTTP " + response.code());
            EventBus.getDefault().post(new StoreListFailedEvent(senderCode));
            return;
        }
        // stores, cities and invalidAddress go into the event as received, with no filtering.
        EventBus.getDefault().post(new StoreListReceivedEvent(body.stores, body.cities, body.invalidAddress, senderCode));
    }

    /** A store's details (Retrofit 1), answered to the screen that asked. */
    @Override
    public void success(StoreSearchResponse body, retrofit.client.Response response) {
        EventBus.getDefault().post(new StoreListReceivedEvent(body.stores, body.cities, body.invalidAddress, senderCode));
    }

    @Override
    public void failure(retrofit.RetrofitError error) {
        // Every Retrofit 1 failure kind, network included, gives the same StoreListFailedEvent,
        // unlike InStoreOldMapCallback, which posts NoNetworkEvent for network failures.
        AppLogger.e(TAG, "store details failed: " + error);
        EventBus.getDefault().post(new StoreListFailedEvent(senderCode));
    }

    @Override
    public void onFailure(Call<StoreSearchResponse> call, Throwable t) {
        // Reached on an I/O failure, a cancellation or an error while reading the body, never for
        // an HTTP status.
        AppLogger.e(TAG, "store search failed: " + t);
        EventBus.getDefault().post(new StoreListFailedEvent(senderCode));
    }
}
