/*
 * Turns the result of the add-item-to-list web call into one EventBus post: the first item's
 * status, or the string "FAILED". The untyped success casts the body and hands it to the typed
 * overload, which runs the base handling first.
 */
package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.networking.THDWebResponseCallback;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddItemToMyListWebCallback extends THDWebResponseCallback {

    @Override
    public void success(Object object, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
        // The cast throws ClassCastException if the converted body is not Items.
        success((Items) object, response);
    }

    /**
     * Posts the status of the first item on success, or "FAILED" when the body is null or
     * carries no items.
     */
    public void success(Items items, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{items, response});
        super.success(items, response);
        // Checked in this order so that a null body, a null item list and an empty item list all
        // end in "FAILED" without a NullPointerException.
        if (items != null && items.getItem() != null && !items.getItem().isEmpty()) {
            EventBus.getDefault().post(items.getItem().get(0).getStatus());
        } else {
            EventBus.getDefault().post("FAILED");
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{retrofitError});
        super.failure(retrofitError);
        // Network and HTTP errors are posted with the same "FAILED" string as an empty success, so
        // subscribers cannot tell them apart.
        EventBus.getDefault().post("FAILED");
    }

}
