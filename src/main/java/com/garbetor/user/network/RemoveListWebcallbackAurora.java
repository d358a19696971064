/*
 * Turns the answer to a delete-list request into a RemoveItemsEvent on the default EventBus. The
 * event is true only when the body has a list response whose status is SUCCESS.
 */
package com.garbetor.user.network;

import com.garbetor.product.list.network.response.CreateListResponse;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts whether the delete list request succeeded. */
public class RemoveListWebcallbackAurora implements Callback<CreateListResponse> {

    @Override
    public void onResponse(Call<CreateListResponse> call, Response<CreateListResponse> response) {
        CreateListResponse body = response.body();
        // The status match ignores case, so "success" also counts. A missing body or list
        // response, such as an error status with no body, gives false.
        EventBus.getDefault().post(new RemoveItemsEvent(body != null && body.getListResponse() != null
                && "SUCCESS".equalsIgnoreCase(body.getListResponse().getStatus())));
    }

    @Override
    public void onFailure(Call<CreateListResponse> call, Throwable t) {
        EventBus.getDefault().post(new RemoveItemsEvent(false));
    }
}
