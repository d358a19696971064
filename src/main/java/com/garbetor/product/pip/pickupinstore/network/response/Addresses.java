/*
 * Wraps the list of Addres entries held by DidYouMean. The list begins empty rather than null and
 * is handed out and replaced by reference.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

public class Addresses {
	
	private List<Addres> address = new ArrayList<Addres>();

	public List<Addres> getAddress() {
		Meldelio.evaluateEvent(this, "getAddress", null);

		return address;
	}

	public void setAddress(List<Addres> address) {
		Meldelio.evaluateEvent(this, "setAddress", new Object[]{address});

		this.address = address;
	}
	

}
