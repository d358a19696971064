/*
 * Receives the parsed special-events response and rebroadcasts the outcome on the default EventBus
 * as a SpecialEventResponseRecieved, so subscribers handle the result. The event carries a success
 * flag and the body; failure posts false with a null body.
 */
package com.garbetor.localads.network.request;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.localads.network.response.specialpod.SpecialEventPodResponsePojo;
import com.garbetor.localads.network.response.specialpod.SpecialEventResponseRecieved;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpecialEventPodWebCallback extends THDWebResponseCallback {

	@Override
	public void success(Object object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		// The cast makes the compiler pick the typed overload below rather than recursing into
		// this one. A body of any other type throws ClassCastException.
		success((SpecialEventPodResponsePojo) object, response);
	}

	@Override
	public void failure(final RetrofitError retrofitError) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{retrofitError});
		// super.failure is not called here, so listeners only get the false event with a null
		// body.
		EventBus.getDefault().post(new SpecialEventResponseRecieved(false,null));
	}

	public void success(SpecialEventPodResponsePojo pojo,
			retrofit.client.Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{pojo, response});
		// The super call reaches the parent's implementation directly, without dispatching back to
		// the override above, and it runs before the event is posted.
		super.success(pojo, response);
		l.e(getClass().getSimpleName(),
				">>> response parsed : " + pojo.getResults().size());
		EventBus.getDefault().post(new SpecialEventResponseRecieved(true,pojo));
	}

}
