/*
 * Wraps a single AvailabilityMessage, not a list, for FulfillmentOptions. The getter returns null
 * until the setter is called, and both report to Meldelio first.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class AvailabilityMessages {

	private AvailabilityMessage availabilityMessage;

	public AvailabilityMessage getAvailabilityMessage() {
		Meldelio.evaluateEvent(this, "getAvailabilityMessage", null);

		return availabilityMessage;
	}

	public void setAvailabilityMessage(AvailabilityMessage availabilityMessage) {
		Meldelio.evaluateEvent(this, "setAvailabilityMessage", new Object[]{availabilityMessage});

		this.availabilityMessage = availabilityMessage;
	}

}
