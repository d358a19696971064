/*
 * Read-only entry: its fields have getters but nothing in the class sets them.
 */
package com.garbetor.toolbox.model;

/**
 * One shopping tool of the toolbox configuration: its title, description and page.
 */
public class ShoppingTools {
	private String title;
	private String description;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
