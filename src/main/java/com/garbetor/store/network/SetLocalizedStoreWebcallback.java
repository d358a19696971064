/*
 * Converts the result of a call typed on the response Account into a
 * SetLocalizedStoreResponseEvent on the default EventBus. Success posts true with the parsed
 * account, and any failure posts false.
 */
package com.garbetor.store.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.SetLocalizedStoreResponseEvent;
import com.garbetor.core.utils.networking.THDWebResponseCallback;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetLocalizedStoreWebcallback extends THDWebResponseCallback<com.garbetor.store.network.response.Account> {

	@Override
	public void success(com.garbetor.store.network.response.Account account, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[] {account, response});
		EventBus.getDefault().post(new SetLocalizedStoreResponseEvent(true, account));
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		Meldelio.evaluateEvent(this, "failure", new Object[] {retrofitError});
		// The account is null and the error is not forwarded, so subscribers must check the
		// success flag before using the account.
		EventBus.getDefault().post(new SetLocalizedStoreResponseEvent(false, null));
	}
}
