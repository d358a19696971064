/*
 * Turns the result of the root-category web call into a PLPCategoryEvent on the default EventBus.
 * The untyped success override casts the body to ContentItemVO and hands it to the typed overload,
 * which lets the base callback run first and then posts the content. On failure the same event
 * type is posted with null content.
 */
package com.garbetor.product.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.Event;
import com.garbetor.core.events.PLPCategoryEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.startup.network.pagelayout.response.rootcategories.ContentItemVO;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PLPShopCategoryRootWebCallback extends THDWebResponseCallback {

    /**
     * Holds the last event posted on success; the failure path posts a fresh event without storing
     * it.
     */
    private Event event;

    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // The cast picks the ContentItemVO overload; a body of another type throws
        // ClassCastException here.
        success((ContentItemVO) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        // Failure is logged, handed to the base callback and posted as an event with no content,
        // so subscribers waiting on PLPCategoryEvent can tell failure from success.
        l.e("PLPShopCategoryRootWebCallback", "parsing failed..");
        super.failure(error);
        EventBus.getDefault().post(new PLPCategoryEvent((ContentItemVO) null, true));

    }

    public void success(ContentItemVO parsedObject, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{parsedObject, response});

        super.success(parsedObject, response);

        // The second argument is true on both the success and the failure path.
        event = new PLPCategoryEvent(parsedObject, true);
        EventBus.getDefault().post(event);

    }

}
