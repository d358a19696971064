/*
 * Pairs a subscribed flag with a code string, which start as false and null. Each accessor calls
 * Meldelio.evaluateEvent with this object and its own name before it touches the field.
 */
package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;

public class Subscription {

	private boolean isSubscribed;
	private String code;

	public boolean isIsSubscribed() {
		Meldelio.evaluateEvent(this, "isIsSubscribed", null);
		return isSubscribed;
	}

	public void setIsSubscribed(boolean isSubscribed) {
		Meldelio.evaluateEvent(this, "setIsSubscribed", new Object[] { isSubscribed });
		this.isSubscribed = isSubscribed;
	}

	public String getCode() {
		Meldelio.evaluateEvent(this, "getCode", null);
		return code;
	}

	public void setCode(String code) {
		Meldelio.evaluateEvent(this, "setCode", new Object[] { code });
		this.code = code;
	}
}
