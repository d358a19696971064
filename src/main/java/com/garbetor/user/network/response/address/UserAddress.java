/*
 * Wraps one Addresses object; unlike the list inside Addresses, this field starts null, so
 * getAddresses may return null.
 */
package com.garbetor.user.network.response.address;

import com.meldelio.Meldelio;

public class UserAddress {

	private Addresses addresses;

	public Addresses getAddresses() {
		Meldelio.evaluateEvent(this, "getAddresses", null);
		return addresses;
	}

	public void setAddresses(Addresses addresses) {
		Meldelio.evaluateEvent(this, "setAddresses", new Object[] { addresses });
		this.addresses = addresses;
	}
}
