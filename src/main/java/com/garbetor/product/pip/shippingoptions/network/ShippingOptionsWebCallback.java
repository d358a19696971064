/*
 * Turns the Retrofit result of a shipping-options request into a ShippingOptionsResponseEvent and
 * posts it on the default greenrobot EventBus, after the parent callback has handled the call.
 */
package com.garbetor.product.pip.shippingoptions.network;

import com.garbetor.core.events.Event;
import com.garbetor.core.events.ShippingOptionsResponseEvent;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.product.pip.shippingoptions.model.ShippingOptions;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ShippingOptionsWebCallback extends THDWebResponseCallback2<ShippingOptions> {

    private Event event;

    @Override
    public void onFailure(Call<ShippingOptions> call, Throwable t) {
        super.onFailure(call, t);
        // A failure posts an event with a null body, so subscribers must read null as no data.
        // onResponse can also post null, because Retrofit gives a null body for unsuccessful HTTP
        // responses.
        event = new ShippingOptionsResponseEvent(null);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponse(Call<ShippingOptions> call, Response<ShippingOptions> response) {
        super.onResponse(call, response);
        event = new ShippingOptionsResponseEvent(response.body());
        EventBus.getDefault().post(event);
    }

}
