/*
 * Gson model for an alert with a body text and an action key. Both fields carry @Expose, so a Gson
 * instance built to skip unexposed fields still reads them.
 */
package com.garbetor.core.utils.beacon.network;

import com.meldelio.Meldelio;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {

	@Expose
	private String body;
	@Expose
	@SerializedName("action-loc-key")
	private String actionLocKey;

	/**
	 * 
	 * @return The body
	 */
	public String getBody() {
		Meldelio.evaluateEvent(this, "getBody", null);
		return body;
	}

	/**
	 * 
	 * @param body
	 *            The body
	 */
	public void setBody(String body) {
		Meldelio.evaluateEvent(this, "setBody", new Object[]{body});
		this.body = body;
	}

	/**
	 * 
	 * @return The actionLocKey
	 */
	public String getActionLocKey() {
		Meldelio.evaluateEvent(this, "getActionLocKey", null);
		return actionLocKey;
	}

	/**
	 * 
	 * @param actionLocKey
	 *            The action-loc-key
	 */
	public void setActionLocKey(String actionLocKey) {
		Meldelio.evaluateEvent(this, "setActionLocKey", new Object[]{actionLocKey});
		this.actionLocKey = actionLocKey;
	}

}
