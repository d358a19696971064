/*
 * Turns the Retrofit result of a reorder-products request into a ReorderProductsEvent posted on
 * the default EventBus. The event is tagged with the hashCode passed to the constructor, so
 * subscribers can match it to their request. Unsuccessful responses, empty bodies and failures all
 * post a null response, so each outcome yields an event.
 */
package com.garbetor.core.views.cards.reorder.response;

import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ReorderProductsCallback extends THDWebResponseCallback2<ReorderProductsResponse> {

	private int hashCode;

	public ReorderProductsCallback(int hashCode) {
		this.hashCode = hashCode;
	}

	@Override
	public void onResponse(Call<ReorderProductsResponse> call, Response<ReorderProductsResponse> response) {

		// The base callback's handling runs first, before the event is posted.
		super.onResponse(call, response);

		if (!response.isSuccessful() || response.body() == null) {

			EventBus.getDefault().post(new ReorderProductsEvent(hashCode, null));

		} else {

			EventBus.getDefault().post(new ReorderProductsEvent(hashCode, response.body()));

		}
	}

	@Override
	public void onFailure(Call<ReorderProductsResponse> call, Throwable t) {

		super.onFailure(call, t);

		EventBus.getDefault().post(new ReorderProductsEvent(hashCode, null));
	}
}
