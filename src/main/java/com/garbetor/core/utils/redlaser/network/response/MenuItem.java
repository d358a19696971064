/*
 * Maps one entry of the menu list in View, holding four optional string attributes: res_id,
 * action, target and type. A missing attribute leaves its field null. The accessors only store and
 * return values, after passing their name and arguments to Meldelio.evaluateEvent.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

/**
 * This class handles domain for API response.
 */
public class MenuItem {

	@Attribute(name="res_id", required=false)
	private String res_id;
	
	@Attribute(name="action", required=false)
	private String action;
	
	@Attribute(name="target", required=false)
	private String target;
	
	/**
	 * No fixed set of values is enforced here; any string the XML carries is kept as is.
	 */
	@Attribute(name="type", required=false)
	private String type;

	public String getRes_id() {
		Meldelio.evaluateEvent(this, "getRes_id", null);
		return res_id;
	}

	public void setRes_id(String res_id) {
		Meldelio.evaluateEvent(this, "setRes_id", new Object[] { res_id });
		this.res_id = res_id;
	}

	public String getAction() {
		Meldelio.evaluateEvent(this, "getAction", null);
		return action;
	}

	public void setAction(String action) {
		Meldelio.evaluateEvent(this, "setAction", new Object[] { action });
		this.action = action;
	}

	public String getTarget() {
		Meldelio.evaluateEvent(this, "getTarget", null);
		return target;
	}

	public void setTarget(String target) {
		Meldelio.evaluateEvent(this, "setTarget", new Object[] { target });
		this.target = target;
	}

	public String getType() {
		Meldelio.evaluateEvent(this, "getType", null);
		return type;
	}

	public void setType(String type) {
		Meldelio.evaluateEvent(this, "setType", new Object[] { type });
		this.type = type;
	}


}
