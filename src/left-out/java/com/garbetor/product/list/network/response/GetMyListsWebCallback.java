/*
 * Delivers the result of the fetch-my-lists web call as a single EventBus post. A body that holds
 * lists yields those lists, while a null body, a body without lists, or a transport failure yields
 * a GetMyListFailureEvent. On failure the event also carries the error message and the HTTP
 * status.
 */
package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.product.list.events.GetMyListFailureEvent;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMyListsWebCallback extends THDWebResponseCallback {

    @Override
    public void success(Object object, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
        success((GetAllMyLists) object, response);
    }

    public void success(GetAllMyLists retrofitResponse, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{retrofitResponse, response});
        super.success(retrofitResponse, response);
        if (response != null)
            l.i(getClass().getSimpleName(), "Status" + response.getStatus());
        // A null body and a body without lists both post a failure event whose errMsg and
        // statusCode are left unset.
        if (retrofitResponse == null || retrofitResponse.getLists() == null)
            EventBus.getDefault().post(new GetMyListFailureEvent());
        else
            EventBus.getDefault().post(retrofitResponse.getLists());

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{retrofitError});
        super.failure(retrofitError);
        GetMyListFailureEvent errorEvent = new GetMyListFailureEvent();
        // The HTTP status is read from the error's response when there is one; with no response,
        // as when the request never reached the server, statusCode is -1.
        errorEvent.errMsg = retrofitError.getLocalizedMessage();
        if (retrofitError.getResponse() != null)
            errorEvent.statusCode = retrofitError.getResponse().getStatus();
        else
            errorEvent.statusCode = -1;

        EventBus.getDefault().post(errorEvent);
    }

}
