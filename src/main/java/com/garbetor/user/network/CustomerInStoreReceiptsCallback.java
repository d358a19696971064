/*
 * Turns a Retrofit result into a single event-bus post. A successful answer passes its body. An
 * error status and a transport failure both pass null, so subscribers only need the event's
 * success check.
 */
package com.garbetor.user.network;

import com.garbetor.user.network.response.order.EreceiptSummaryResponse;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts a CustomerInStoreReceiptsEvent when the receipts summary service answers or fails. */
public class CustomerInStoreReceiptsCallback implements Callback<EreceiptSummaryResponse> {

    @Override
    public void onResponse(Call<EreceiptSummaryResponse> call, Response<EreceiptSummaryResponse> response) {
        // A 2xx answer with no body also passes null, which the event reports as a failure.
        EventBus.getDefault().post(new CustomerInStoreReceiptsEvent(response.isSuccessful() ? response.body() : null));
    }

    @Override
    public void onFailure(Call<EreceiptSummaryResponse> call, Throwable t) {
        EventBus.getDefault().post(new CustomerInStoreReceiptsEvent(null));
    }
}
