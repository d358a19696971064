/*
 * Maps an action element of the resolver's XML: three optional attributes plus any number of
 * property child elements, wrapped in plain accessors.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * This class handles domain for API response.
 */
public class Action {
      
	@Attribute(name="type", required=false)
	private String type;
	
	@Attribute(name="typeid", required=false)
	private String typeid;
	
	@Attribute(name="title", required=false)
	private String title;
	
	 /**
	  * With inline=true, each Property appears directly as a child of the action, with no wrapping
	  * list element. The field starts null.
	  */
	 @ElementList(inline=true, required=false)  
	 protected List<Property> property;
	 	 
	/**
	 * Replaces a null list with an empty one and returns the live field. Callers therefore never
	 * get null, and any items they add stay in this Action.
	 */
	public List<Property> getProperty() {
		Meldelio.evaluateEvent(this, "getProperty", null);
		if (property == null) {
			property = new ArrayList<Property>();
		}
		return this.property;
	}
	
	public String getTitle() {
		Meldelio.evaluateEvent(this, "getTitle", null);
		return title;
	}

	public void setTitle(String title) {
		Meldelio.evaluateEvent(this, "setTitle", new Object[] { title });
		this.title = title;
	}

	public String getTypeid() {
		Meldelio.evaluateEvent(this, "getTypeid", null);
		return typeid;
	}

	public void setTypeid(String typeid) {
		Meldelio.evaluateEvent(this, "setTypeid", new Object[] { typeid });
		this.typeid = typeid;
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
