/*
 * Wraps the tools list; the getter returns the list itself, null if never set.
 */
package com.garbetor.toolbox.model;

import java.util.List;

/**
 * The toolbox configuration's list of shopping tools.
 */
public class ShoppingToolsList {
	private List<ShoppingTools> shoppingTools;

	public List<ShoppingTools> getShoppingTools() {
		return shoppingTools;
	}
}
