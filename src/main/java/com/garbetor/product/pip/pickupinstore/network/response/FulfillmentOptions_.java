/*
 * Holds a nullable Boolean fulfillable flag behind a getter and setter that report to Meldelio
 * first; unboxing a null flag throws NullPointerException.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class FulfillmentOptions_ {

	private Boolean fulfillable;
	private AvailabilityMessages availabilityMessages;
	private BuyOnlinePickupInStore buyOnlinePickupInStore;

	public Boolean getFulfillable() {
		Meldelio.evaluateEvent(this, "getFulfillable", null);

		return fulfillable;
	}

	public void setFulfillable(Boolean fulfillable) {
		Meldelio.evaluateEvent(this, "setFulfillable", new Object[]{fulfillable});

		this.fulfillable = fulfillable;
	}

}
