/*
 * Maps one historyitem element of the resolver's XML, as listed inline inside View. All five
 * values are optional string attributes, so any of them may be null after parsing. The bean only
 * stores and returns them. Every getter and setter first passes its name and arguments to
 * Meldelio.evaluateEvent.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;

/**
 * This class handles domain for API response.
 */
public class Historyitem {
	
	@Attribute(name="action", required=false)
	private String action;
	
	/**
	 * Stored as the attribute's text; no conversion to a number is done here.
	 */
	@Attribute(name="img_res_id", required=false)
	private String img_res_id;
	
	/**
	 * line1_text and line2_text are separate attributes read independently, so one can be present
	 * without the other.
	 */
	@Attribute(name="line1_text", required=false)
	private String line1_text;
	
	@Attribute(name="line2_text", required=false)
	private String line2_text;
	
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

	public String getImg_res_id() {
		Meldelio.evaluateEvent(this, "getImg_res_id", null);
		return img_res_id;
	}

	public void setImg_res_id(String img_res_id) {
		Meldelio.evaluateEvent(this, "setImg_res_id", new Object[] { img_res_id });
		this.img_res_id = img_res_id;
	}

	public String getLine1_text() {
		Meldelio.evaluateEvent(this, "getLine1_text", null);
		return line1_text;
	}

	public void setLine1_text(String line1_text) {
		Meldelio.evaluateEvent(this, "setLine1_text", new Object[] { line1_text });
		this.line1_text = line1_text;
	}

	public String getLine2_text() {
		Meldelio.evaluateEvent(this, "getLine2_text", null);
		return line2_text;
	}

	public void setLine2_text(String line2_text) {
		Meldelio.evaluateEvent(this, "setLine2_text", new Object[] { line2_text });
		this.line2_text = line2_text;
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
