/*
 * Wraps one Addresses object, which in turn holds the list of Addres entries; both accessors
 * report to Meldelio first.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class DidYouMean {
	
	private Addresses addresses;

	public Addresses getAddresses() {
		Meldelio.evaluateEvent(this, "getAddresses", null);

		return addresses;
	}

	public void setAddresses(Addresses addresses) {
		Meldelio.evaluateEvent(this, "setAddresses", new Object[]{addresses});

		this.addresses = addresses;
	}
	

}
