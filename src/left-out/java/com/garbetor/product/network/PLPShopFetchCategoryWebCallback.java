/*
 * Turns the result of the fetch-category web call into a PLPCategoryEvent built from a
 * FetchResponse. Success casts the body and goes through the typed overload; failure posts the
 * event with a null FetchResponse and, unlike the root-category callback, logs nothing.
 */
package com.garbetor.product.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.PLPCategoryEvent;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.fetch.network.model.FetchResponse;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PLPShopFetchCategoryWebCallback extends THDWebResponseCallback {

    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // Casting to FetchResponse selects the typed overload; any other body type throws
        // ClassCastException.
        success((FetchResponse) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        super.failure(error);
        EventBus.getDefault().post(new PLPCategoryEvent((FetchResponse) null));
    }

    public void success(FetchResponse parsedObject, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{parsedObject, response});
        super.success(parsedObject, response);

        EventBus.getDefault().post(new PLPCategoryEvent(parsedObject));

    }

}
