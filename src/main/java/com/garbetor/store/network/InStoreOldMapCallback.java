/*
 * Every outcome except a network failure posts an InStoreOldMapResponseEvent carrying a status
 * code, so subscribers judge whether the image exists by that number alone.
 */
package com.garbetor.store.network;

import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.store.models.InStoreMapPojo;
import com.garbetor.store.models.InStoreOldMapResponseEvent;

import de.greenrobot.event.EventBus;
import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tells whether the store's map image exists (the HTTP status of its answer); a network failure
 * posts NoNetworkEvent instead.
 */
public class InStoreOldMapCallback extends ResponseCallback {

    @Override
    public void success(Response response) {
        InStoreMapPojo pojo = new InStoreMapPojo();
        // Retrofit 1 calls success for any 2xx status, so a subscriber that wants exactly 200 must
        // check for it.
        pojo.responseCode = response.getStatus();
        EventBus.getDefault().post(new InStoreOldMapResponseEvent(pojo));
    }

    @Override
    public void failure(RetrofitError error) {
        // Returning here means no InStoreOldMapResponseEvent is posted for this request.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            EventBus.getDefault().post(new NoNetworkEvent());
            return;
        }
        InStoreMapPojo pojo = new InStoreMapPojo();
        // HTTP errors such as 404 carry their own status; conversion or unexpected failures have
        // no response and report 400.
        pojo.responseCode = error.getResponse() != null ? error.getResponse().getStatus() : 400;
        EventBus.getDefault().post(new InStoreOldMapResponseEvent(pojo));
    }
}
