/*
 * Top-level holder for a pickup-in-store response. It wraps one StoreFulfillment, null until set,
 * behind accessors that each report to Meldelio before touching the field.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class PIPPickUpInStoreResponse {

	private StoreFulfillment storeFulfillment;

	public StoreFulfillment getStoreFulfillment() {
		Meldelio.evaluateEvent(this, "getStoreFulfillment", null);

		return storeFulfillment;
	}

	public void setStoreFulfillment(StoreFulfillment storeFulfillment) {
		Meldelio.evaluateEvent(this, "setStoreFulfillment", new Object[]{storeFulfillment});

		this.storeFulfillment = storeFulfillment;
	}

}
