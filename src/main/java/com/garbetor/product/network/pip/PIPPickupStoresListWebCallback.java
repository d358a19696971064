/*
 * Turns the store-fulfillment web response into a PIPPickupInStoreResponseEvent on the default
 * EventBus. Success casts the body to PIPPickUpInStoreResponse, lets the base callback run, logs
 * and posts the store-fulfillment part only; failure logs the error message and posts the event
 * with null.
 */
package com.garbetor.product.network.pip;

import com.meldelio.Meldelio;
import com.garbetor.core.events.PIPPickupInStoreResponseEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.product.pip.pickupinstore.network.response.PIPPickUpInStoreResponse;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PIPPickupStoresListWebCallback extends THDWebResponseCallback {

	/**
	 * Holds the last event posted, whether it came from success or failure.
	 */
	private PIPPickupInStoreResponseEvent event;
	@Override
	public void success(Object o, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
		success((PIPPickUpInStoreResponse)o, response);		
	}

	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		super.failure(error);
		l.i(this.getClass().getSimpleName(), "PIPPickupStoresListWebCallback"+ error.getMessage());
		 // A null payload is how subscribers can tell a failed lookup from a successful one.
		 event= new PIPPickupInStoreResponseEvent(null);
		EventBus.getDefault().post(event);
		
	}
	
	public void success(PIPPickUpInStoreResponse searchResponse, Response response){
		Meldelio.evaluateEvent(this, "success", new Object[]{searchResponse, response});
		super.success(searchResponse, response);
		l.i(this.getClass().getSimpleName(), "PIPPickupStoresListWebCallback Parsed Successfully");
		// searchResponse must be non-null here, because getStoreFulfillment is called on it before
		// the event is built.
		event= new PIPPickupInStoreResponseEvent(searchResponse.getStoreFulfillment());
		EventBus.getDefault().post(event);
		
	}

}
