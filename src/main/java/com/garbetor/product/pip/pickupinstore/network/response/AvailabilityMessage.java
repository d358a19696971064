/*
 * Pairs a message key with its text value, both plain strings kept as given. Each accessor first
 * calls Meldelio.evaluateEvent with its own method name, and each setter also passes the incoming
 * string.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class AvailabilityMessage {

	private String messageValue;
	private String messageKey;

	public String getMessageValue() {
		Meldelio.evaluateEvent(this, "getMessageValue", null);

		return messageValue;
	}

	public void setMessageValue(String messageValue) {
		Meldelio.evaluateEvent(this, "setMessageValue", new Object[]{messageValue});

		this.messageValue = messageValue;
	}

	public String getMessageKey() {
		Meldelio.evaluateEvent(this, "getMessageKey", null);

		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		Meldelio.evaluateEvent(this, "setMessageKey", new Object[]{messageKey});

		this.messageKey = messageKey;
	}

}
