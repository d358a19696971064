/*
 * Relays a page-layout response for the savings center to EventBus subscribers without reshaping
 * it. The generic success casts the body to Contents and calls the typed success, which posts the
 * Contents as is. Failure logs the error and posts the same event type with null.
 */
package com.garbetor.startup.network.pagelayout;

import com.meldelio.Meldelio;
import com.garbetor.core.events.PageLayoutReceivedEventSavingsCenter;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.startup.network.pagelayout.response.rootcategories.Contents;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PageLayoutWebCallbackForSavingsCenter extends THDWebResponseCallback {
    private static final String TAG = PageLayoutWebCallbackForSavingsCenter.class.getSimpleName();
    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // Throws ClassCastException if the body is not a Contents.
        success((Contents) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        super.failure(error);
        l.e(TAG, "== PageLayoutWebCallbackForSavingsCenterD failure response ==" + error.getLocalizedMessage());
        // A null payload marks failure to subscribers.
        PageLayoutReceivedEventSavingsCenter iEvent = new PageLayoutReceivedEventSavingsCenter(null);
        EventBus.getDefault().post(iEvent);

    }

    public void success(Contents contents, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{contents, response});
        // No null check here, so a null body also reaches subscribers as a null payload, looking
        // the same as a failure.
        super.success(contents, response);
        l.d(TAG, "jkb PageLayoutWebCallbackForSavingsCenterD success response parsedObject = "+ contents + " response "+response);

        PageLayoutReceivedEventSavingsCenter iEvent = new PageLayoutReceivedEventSavingsCenter(contents);
        EventBus.getDefault().post(iEvent);
    }



}
