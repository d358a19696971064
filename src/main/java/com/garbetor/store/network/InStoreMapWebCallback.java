/*
 * Turns the outcome of a Retrofit call into events on the default EventBus. Network failures post
 * a NoNetworkEvent. Every other failure, and every success, posts an InStoreMapResponseEvent whose
 * InStoreMapPojo carries only the HTTP status code. The response body is never read.
 */
package com.garbetor.store.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.NoNetworkEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.store.models.InStoreMapPojo;
import com.garbetor.store.models.InStoreMapResponseEvent;

import de.greenrobot.event.EventBus;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InStoreMapWebCallback extends ResponseCallback {

	@Override
	public void failure(RetrofitError retrofitError) {
		Meldelio.evaluateEvent(this, "failure", new Object[] {retrofitError});
		// Network errors post no InStoreMapResponseEvent, so a listener waiting for one must also
		// handle NoNetworkEvent.
		if (retrofitError.isNetworkError()) {
			EventBus.getDefault().post(new NoNetworkEvent());
		} else {
			InStoreMapPojo inStoreMapPojo = new InStoreMapPojo();
			if (retrofitError.getResponse() != null) {
				inStoreMapPojo.responseCode = retrofitError.getResponse().getStatus();
			} else {
				// An error without an HTTP response is reported as status 400, so subscribers
				// still see a failure code rather than the field's default.
				inStoreMapPojo.responseCode = 400;
			}
			EventBus.getDefault().post(new InStoreMapResponseEvent(inStoreMapPojo));
		}

	}

	@Override
	public void success(Response parsedObject) {
		Meldelio.evaluateEvent(this, "success", new Object[] {parsedObject});
		l.i(InStoreMapWebCallback.this.getClass().getSimpleName(), "STATUS" + parsedObject.getStatus());
		InStoreMapPojo inStoreMapPojo = new InStoreMapPojo();
		inStoreMapPojo.responseCode = parsedObject.getStatus();
		EventBus.getDefault().post(new InStoreMapResponseEvent(inStoreMapPojo));
	}
}
