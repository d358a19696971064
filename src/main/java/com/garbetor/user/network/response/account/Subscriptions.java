/*
 * Wraps a list of Subscription objects that starts empty, not null; the getter returns that same
 * list, so changes a caller makes to it change this object.
 */
package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

public class Subscriptions {

	private List<Subscription> subscription = new ArrayList<Subscription>();

	public List<Subscription> getSubscription() {
		Meldelio.evaluateEvent(this, "getSubscription", null);
		return subscription;
	}

	public void setSubscription(List<Subscription> subscription) {
		Meldelio.evaluateEvent(this, "setSubscription", new Object[] { subscription });
		this.subscription = subscription;
	}
}
