/*
 * Wraps a list of Addres entries that starts as an empty ArrayList; setAddress replaces it with
 * the caller's list, which may be null.
 */
package com.garbetor.user.network.response.address;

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
		Meldelio.evaluateEvent(this, "setAddress", new Object[] { address });
		this.address = address;
	}
}
