/*
 * Maps the receipt details call to one event-bus post. It passes the body for a 2xx answer, and
 * null for an error status, an empty body or a transport failure. A null check is therefore the
 * only failure signal subscribers get.
 */
package com.garbetor.user.network;

import com.garbetor.user.network.response.EreceiptDetailsEvent;
import com.garbetor.user.network.response.order.EreceiptDetails;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts an EreceiptDetailsEvent when the receipt details service answers or fails. */
public class CustomerStoreReceiptDetailsCallback implements Callback<EreceiptDetails> {

    @Override
    public void onResponse(Call<EreceiptDetails> call, Response<EreceiptDetails> response) {
        EventBus.getDefault().post(new EreceiptDetailsEvent(response.isSuccessful() ? response.body() : null));
    }

    @Override
    public void onFailure(Call<EreceiptDetails> call, Throwable t) {
        EventBus.getDefault().post(new EreceiptDetailsEvent(null));
    }
}
