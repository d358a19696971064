/*
 * Base for Retrofit callbacks. Subclasses inherit failure, which forwards every RetrofitError to
 * THDAuthUtils.handleServerErrors, and a success that does nothing beyond the event call. A
 * subclass therefore overrides success to use the parsed result.
 */
package com.garbetor.core.utils.networking;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;
import com.garbetor.user.auth.THDAuthUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Default response behavior; failures are passed to server error handling
 * 
 */
public abstract class THDWebResponseCallback<T> implements Callback<T> {
	private static final String TAG = "THDWebResponseCallback";

	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		l.e(TAG, "failure");
		THDAuthUtils.handleServerErrors(error);
	}

	@Override
	public void success(T parsedObject, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{parsedObject, response});
	}
}
