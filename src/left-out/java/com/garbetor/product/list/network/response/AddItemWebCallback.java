/*
 * Turns the result of the add-item web call into one EventBus post and, on a clean success with
 * items, an analytics event. A null body posts "FAILED", a server error posts its description, and
 * otherwise the list's status is posted.
 */
package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.networking.THDWebResponseCallback;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddItemWebCallback extends THDWebResponseCallback {

    @Override
    public void success(Object object, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
        // The cast throws ClassCastException if the converted body is not MyList.
        success((MyList) object, response);
    }

    public void success(MyList myList, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{myList, response});
        super.success(myList, response);
        if (myList == null) {
            EventBus.getDefault().post("FAILED");
            return;
        }
        // A server error takes precedence: its description is posted in place of the status, and
        // no analytics event is sent.
        if (myList.getErrors() != null && myList.getErrors().getError() != null) {
            EventBus.getDefault().post(myList.getErrors().getError().getDescription());
        } else {
            if (myList.getItems() != null && myList.getItems().getItem() != null && myList.getItems().getItem().size() > 0 && myList.getItems().getItem().get(0) != null) {
                // For example, a first item with catEntryId "12345" sets listType to "my
                // account>12345" before the "list add" event is tracked.
                AnalyticsModel.listType = "my account>" + myList.getItems().getItem().get(0).getCatEntryId();
                AnalyticsModel.listFreeForm = "";
                AnalyticsDataLayer.trackEvent("list add");
            }
            EventBus.getDefault().post(myList.getStatus());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{retrofitError});
        // Every transport failure posts "FAILED" and nothing else.
        EventBus.getDefault().post("FAILED");
    }

}
