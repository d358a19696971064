/*
 * Maps the single link element nested in View, keeping its action, res_id and target attributes as
 * strings. Each is optional, so a missing attribute leaves its field null. Each accessor first
 * passes its name and arguments to Meldelio.evaluateEvent.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

/**
 * This class handles domain for API response.
 */
public class Link {

	@Attribute(name="action", required=false)
	private String action;
	
	/**
	 * Stored as raw text; callers that convert it must handle null.
	 */
	@Attribute(name="res_id", required=false)
	private String res_id;
	
	@Attribute(name="target", required=false)
	private String target;

	public String getAction() {
		Meldelio.evaluateEvent(this, "getAction", null);
		return action;
	}

	public void setAction(String action) {
		Meldelio.evaluateEvent(this, "setAction", new Object[] { action });
		this.action = action;
	}

	public String getRes_id() {
		Meldelio.evaluateEvent(this, "getRes_id", null);
		return res_id;
	}

	public void setRes_id(String res_id) {
		Meldelio.evaluateEvent(this, "setRes_id", new Object[] { res_id });
		this.res_id = res_id;
	}

	public String getTarget() {
		Meldelio.evaluateEvent(this, "getTarget", null);
		return target;
	}

	public void setTarget(String target) {
		Meldelio.evaluateEvent(this, "setTarget", new Object[] { target });
		this.target = target;
	}
}
