/*
 * Passes the result of a short-URL request to subscribers of the default EventBus as a
 * TinyUrlResponseEvent: the parsed TinyURL on success, null on failure.
 */
package com.garbetor.product.network.pip;

import com.meldelio.Meldelio;
import com.garbetor.core.events.Event;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.product.network.response.pip.TinyURL;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TinyUrlWebCallback extends THDWebResponseCallback {
    Event event;

    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // The untyped body is cast to TinyURL, and any other type throws ClassCastException.
        success((TinyURL) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        super.failure(error);
        l.i(getClass().getSimpleName(), "TinyUrlWebCallback" + error.getMessage());
        event = new TinyUrlResponseEvent(null);
        EventBus.getDefault().post(event);
    }

    public void success(TinyURL bitlyResponse, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{bitlyResponse, response});
        super.success(bitlyResponse, response);
        l.i(getClass().getSimpleName(), "TinyUrlWebCallback Parsed Successfully");
        // A null body posts no event at all, unlike failure, which always posts one.
        if (bitlyResponse != null) {
            event = new TinyUrlResponseEvent(bitlyResponse);
            EventBus.getDefault().post(event);
        }
    }
}
