/*
 * Serializable holder for a single keyword string, which stays null until setKeyword is called.
 */
package com.garbetor.product.model;

import com.meldelio.Meldelio;

import java.io.Serializable;

public class RelatedKeyword implements Serializable{
	private String keyword;

	public String getKeyword() {
		Meldelio.evaluateEvent(this, "getKeyword", null);
		return keyword;
	}

	public void setKeyword(String keyword) {
		Meldelio.evaluateEvent(this, "setKeyword", new Object[]{keyword});
		this.keyword = keyword;
	}

}
