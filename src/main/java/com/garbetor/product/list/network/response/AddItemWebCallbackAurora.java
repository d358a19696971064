/*
 * Posts the inner ListResponse, not the wrapper, so subscribers listen for
 * CreateListResponse.ListResponse. A failed call, a null body and a body without a listResponse
 * all look alike: status "FAILED" with a null id, name and date. It carries no hash code, so every
 * subscriber gets each answer.
 */
package com.garbetor.product.list.network.response;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts the answer to a create list request; a failed call or an empty answer posts the status "FAILED". */
public class AddItemWebCallbackAurora implements Callback<CreateListResponse> {

    @Override
    public void onResponse(Call<CreateListResponse> call, Response<CreateListResponse> response) {
        CreateListResponse body = response.body();
        if (body == null || body.getListResponse() == null) {
            EventBus.getDefault().post(new CreateListResponse.ListResponse("FAILED"));
        } else {
            EventBus.getDefault().post(body.getListResponse());
        }
    }

    @Override
    public void onFailure(Call<CreateListResponse> call, Throwable t) {
        EventBus.getDefault().post(new CreateListResponse.ListResponse("FAILED"));
    }
}
