/*
 * Maps the codeset element of the resolver's XML. It holds the scanned barcode, its type, an
 * action count and a title as optional attributes, plus at most one nested action element. Every
 * field except the Action is a string. Each accessor first passes its name and arguments to
 * Meldelio.evaluateEvent.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * This class handles domain for API response.
 */


public class Codeset {

	@Attribute(name="barcode", required=false)
	private String barcode;
	
	@Attribute(name="btype", required=false)
	private String btype;
	
	/**
	 * Kept as the raw attribute text, so callers must parse it themselves; it is null when the
	 * attribute is missing.
	 */
	@Attribute(name="numactions", required=false)
	private String numactions;

	@Attribute(name="title", required=false)
    private String title;
	
	/**
	 * Declared as one optional element rather than a list; it is null when the codeset has no
	 * action child.
	 */
	@Element(name ="action", required=false)
	private Action action;
	
	public String getBarcode() {
		Meldelio.evaluateEvent(this, "getBarcode", null);
		return barcode;
	}

	public void setBarcode(String barcode) {
		Meldelio.evaluateEvent(this, "setBarcode", new Object[] { barcode });
		this.barcode = barcode;
	}

	public String getBtype() {
		Meldelio.evaluateEvent(this, "getBtype", null);
		return btype;
	}

	public void setBtype(String btype) {
		Meldelio.evaluateEvent(this, "setBtype", new Object[] { btype });
		this.btype = btype;
	}

	public String getNumactions() {
		Meldelio.evaluateEvent(this, "getNumactions", null);
		return numactions;
	}

	public void setNumactions(String numactions) {
		Meldelio.evaluateEvent(this, "setNumactions", new Object[] { numactions });
		this.numactions = numactions;
	}

	public String getTitle() {
		Meldelio.evaluateEvent(this, "getTitle", null);
		return title;
	}

	public void setTitle(String title) {
		Meldelio.evaluateEvent(this, "setTitle", new Object[] { title });
		this.title = title;
	}

	
	
	
	

	public Action getAction() {
		Meldelio.evaluateEvent(this, "getAction", null);
		return action;
	}

	
	public void setAction(Action action) {
		Meldelio.evaluateEvent(this, "setAction", new Object[] { action });
		this.action = action;
	}

}
