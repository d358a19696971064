/*
 * Answers a lists request with a GetMyListsEvent tagged with the asker's hash code, whether the
 * call succeeds or fails.
 */
package com.garbetor.product.list.network.response;

import com.garbetor.product.list.events.GetMyListsEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the member's lists for the asker that the hash code names; a failed call posts no lists, so
 * the asker still hears back.
 */
public class GetMyListsWebCallbackAurora implements Callback<GetAllMyListsAurora> {

    private final int hashCode;

    public GetMyListsWebCallbackAurora(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public void onResponse(Call<GetAllMyListsAurora> call, Response<GetAllMyListsAurora> response) {
        GetAllMyListsAurora body = response.body();
        // A null body, inner response or list all give an empty list, so the event never carries
        // null.
        List<ListAurora> lists = body == null || body.getListResponse() == null || body.getListResponse().getList() == null
                ? new ArrayList<>() : body.getListResponse().getList();
        EventBus.getDefault().post(new GetMyListsEvent(hashCode, lists));
    }

    @Override
    public void onFailure(Call<GetAllMyListsAurora> call, Throwable t) {
        // To subscribers, a failure looks the same as a member with no lists.
        EventBus.getDefault().post(new GetMyListsEvent(hashCode, new ArrayList<>()));
    }
}
