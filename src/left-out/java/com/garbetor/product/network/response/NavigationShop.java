package com.garbetor.product.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class NavigationShop {
	/**
	 * The list starts empty so a response with no category elements gives an empty list, not null;
	 * required=false lets such a response parse.
	 */
	@ElementList(inline=true, entry="category", required=false)
    private List<Category> category=new ArrayList<Category>();

	public void setCategory(List<Category> category) {
		// Every accessor reports its call to Meldelio before acting, so each get or set is a
		// tracked event.
		Meldelio.evaluateEvent(this, "setCategory", new Object[] { category });
		this.category = category;
	}

	public List<Category> getCategory() {
		Meldelio.evaluateEvent(this, "getCategory", null);
		return category;
	}

}
