/*
 * Maps one property element listed inline inside Action. Its name and type come from optional
 * attributes, and the element's text content lands in property.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * This class handles domain for API response.
 */

public class Property {
	
	@Attribute(name="name",  required=false)
	private String name ;
	
	@Attribute(name="type",  required=false)
	private String type;
	
	/**
	 * Unlike the two attributes, the text is not marked optional, so it is the one part of this
	 * mapping the XML is expected to supply.
	 */
	@Text
    private String property;

	
	public String getName() {
		Meldelio.evaluateEvent(this, "getName", null);
		return name;
	}

	public void setName(String name) {
		Meldelio.evaluateEvent(this, "setName", new Object[] { name });
		this.name = name;
	}

	public String getType() {
		Meldelio.evaluateEvent(this, "getType", null);
		return type;
	}

	public String getProperty() {
		Meldelio.evaluateEvent(this, "getProperty", null);
		return property;
	}

	public void setType(String type) {
		Meldelio.evaluateEvent(this, "setType", new Object[] { type });
		this.type = type;
	}

	public void setProperty(String property) {
		Meldelio.evaluateEvent(this, "setProperty", new Object[] { property });
		this.property = property;
	}
	
	
}
