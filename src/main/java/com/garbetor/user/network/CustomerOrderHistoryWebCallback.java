/*
 * Retrofit callback that posts exactly one order history event per call, tagged with the
 * subscriber code it was built with. The body is passed only for a 2xx answer. Any error status
 * and any transport failure post null.
 */
package com.garbetor.user.network;

import com.garbetor.user.network.response.order.OrderHistoryResponse;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a CustomerOrderHistoryEvent for the subscriber when the order history service answers or
 * fails. A refused session (401) signs the user out locally when the subscriber asks for it.
 */
public class CustomerOrderHistoryWebCallback implements Callback<OrderHistoryResponse> {

    private final int subscriberCode;
    private final boolean shouldHandleUnauthorizedError;

    public CustomerOrderHistoryWebCallback(int subscriberCode, boolean shouldHandleUnauthorizedError) {
        this.subscriberCode = subscriberCode;
        this.shouldHandleUnauthorizedError = shouldHandleUnauthorizedError;
    }

    @Override
    public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
        // The local sign-out is triggered before the event is posted. With the flag off, a 401
        // only posts a failed event.
        if (response.code() == 401 && shouldHandleUnauthorizedError) {
            com.garbetor.user.auth.THDAuthUtils.doLocalLogoffOperations();
        }
        // A 2xx answer with an empty body also posts null, which reads as a failure.
        EventBus.getDefault().post(new CustomerOrderHistoryEvent(subscriberCode, response.isSuccessful() ? response.body() : null));
    }

    @Override
    public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
        EventBus.getDefault().post(new CustomerOrderHistoryEvent(subscriberCode, null));
    }
}
