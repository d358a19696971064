/*
 * Every outcome ends in exactly one PIPAisleBayEvent on the default EventBus, tagged with the hash
 * code given at construction. A subscriber can therefore match the answer to its request and
 * always hears back. Success carries the parsed PIPAisleBin.
 */
package com.garbetor.product.network.pip;

import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.pip.aislebin.PIPAisleBin;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands the aisle and bay of store SKUs to the requester whose hash code it was made with; a
 * failed call hands on none. It answers Retrofit 1 and Retrofit 2 calls alike.
 */
public class PIPAisleBayWebCallback implements Callback<PIPAisleBin>, retrofit2.Callback<PIPAisleBin> {

    /**
     * Identifies the requester and is passed unchanged into every event.
     */
    private final int hashcode;

    public PIPAisleBayWebCallback(int hashcode) {
        this.hashcode = hashcode;
    }

    @Override
    public void success(PIPAisleBin aisleBin, Response response) {
        EventBus.getDefault().post(new PIPAisleBayEvent(hashcode, aisleBin));
    }

    @Override
    public void failure(RetrofitError error) {
        l.e(getClass().getSimpleName(), "aisle and bay failed: " + error.getMessage());
        EventBus.getDefault().post(new PIPAisleBayEvent(hashcode, null));
    }

    @Override
    public void onResponse(retrofit2.Call<PIPAisleBin> call, retrofit2.Response<PIPAisleBin> response) {
        // Retrofit 2 delivers an HTTP error here rather than in onFailure, so a non-2xx answer
        // also becomes a null payload, but without a log line.
        EventBus.getDefault().post(new PIPAisleBayEvent(hashcode, response.isSuccessful() ? response.body() : null));
    }

    @Override
    public void onFailure(retrofit2.Call<PIPAisleBin> call, Throwable t) {
        // Reached on network or conversion errors, where there is no response at all.
        l.e(getClass().getSimpleName(), "aisle and bay failed: " + t.getMessage());
        EventBus.getDefault().post(new PIPAisleBayEvent(hashcode, null));
    }
}
