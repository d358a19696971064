/*
 * Retrofit 1 callback for the Prodesk request: on success it ignores the body and only posts an
 * event on the default EventBus for subscribers to react to. On failure it writes the error
 * message to the log and posts nothing.
 */
package com.garbetor.startup.network.prodesk.request;

import com.garbetor.core.events.ProdeskResponseReceivedEvent;
import com.garbetor.core.utils.logging.AppLogger;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts a ProdeskResponseReceivedEvent once the Prodesk service answers; a failure is logged.
 */
public class ProdeskServiceWebCallback implements Callback<Response> {

    @Override
    public void success(Response response, Response rawResponse) {
        EventBus.getDefault().post(new ProdeskResponseReceivedEvent());
    }

    @Override
    public void failure(RetrofitError error) {
        AppLogger.e("ProdeskServiceWebCallback", String.valueOf(error.getMessage()));
    }
}
