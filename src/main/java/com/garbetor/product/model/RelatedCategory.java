/*
 * Serializable holder pairing a category name with its id, both plain strings that stay null until
 * their setters are called.
 */
package com.garbetor.product.model;

import com.meldelio.Meldelio;

import java.io.Serializable;

public class RelatedCategory implements Serializable{
	private String category;
	/**
	 * The id is stored as given, as text, with no parsing or validation.
	 */
	private String id;
	public String getCategory() {
		Meldelio.evaluateEvent(this, "getCategory", null);
		return category;
	}
	public void setCategory(String category) {
		Meldelio.evaluateEvent(this, "setCategory", new Object[]{category});
		this.category = category;
	}
	public String getId() {
		Meldelio.evaluateEvent(this, "getId", null);
		return id;
	}
	public void setId(String id) {
		Meldelio.evaluateEvent(this, "setId", new Object[]{id});
		this.id = id;
	}

}
