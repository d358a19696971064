/*
 * Wraps a review API response read with Simple XML, holding the optional DataApiResponse element
 * and a map of extra name/value pairs.
 */
package com.garbetor.product.review.network.response.v2;

import com.meldelio.Meldelio;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;

public class BVResponse {
	
	/**
	 * Because required is false, a missing element does not fail reading and leaves this field
	 * null.
	 */
	@Element(name = "DataApiResponse",required=false)
	private DataApiResponse dataApiResponse;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	
	public DataApiResponse getDataApiResponse() {
    	Meldelio.evaluateEvent(this, "getDataApiResponse", null);
		return dataApiResponse;
	}
	public void setDataApiResponse(DataApiResponse dataApiResponse) {
    	Meldelio.evaluateEvent(this, "setDataApiResponse", new Object[]{dataApiResponse});
		this.dataApiResponse = dataApiResponse;
	}
	/**
	 * Returns the live map, so changes made through it alter this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
    	Meldelio.evaluateEvent(this, "getAdditionalProperties", null);
		return this.additionalProperties;
	}
	/**
	 * A repeated name replaces its earlier value.
	 */
	public void setAdditionalProperty(String name, Object value) {
    	Meldelio.evaluateEvent(this, "setAdditionalProperty", new Object[]{name, value});
		this.additionalProperties.put(name, value);
	}
}
