/*
 * Posts to the default EventBus: a PIPResponseEvent carrying the parsed product on success, or a
 * NoNetworkEvent after logging on failure.
 */
package com.garbetor.product.network.pip;

import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.events.PIPResponseEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.pip.model.PIPProductVO;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands on a product's information at a store; a failed call tells that the network or the
 * service can't be reached.
 */
public class PIPDataWebCallback implements Callback<PIPProductVO> {

    /**
     * Used only in the failure log line, to name the store whose lookup failed.
     */
    private final String storeId;

    public PIPDataWebCallback(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void success(PIPProductVO productInfo, Response response) {
        EventBus.getDefault().post(new PIPResponseEvent(productInfo));
    }

    @Override
    public void failure(RetrofitError error) {
        l.e(getClass().getSimpleName(), "product information at store " + storeId + " failed: " + error.getMessage());
        // Retrofit 1 routes non-2xx answers to failure too, so an HTTP error also ends in
        // NoNetworkEvent.
        EventBus.getDefault().post(new NoNetworkEvent());
    }
}
