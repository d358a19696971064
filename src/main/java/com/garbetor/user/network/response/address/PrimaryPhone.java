/*
 * Holds one phone number as a long, which drops leading zeros and reads 0 until set.
 */
package com.garbetor.user.network.response.address;

import com.meldelio.Meldelio;

public class PrimaryPhone {
	private long number;

	public long getNumber() {
		Meldelio.evaluateEvent(this, "getNumber", null);
		return number;
	}

	public void setNumber(long number) {
		Meldelio.evaluateEvent(this, "setNumber", new Object[] { number });
		this.number = number;
	}

}
