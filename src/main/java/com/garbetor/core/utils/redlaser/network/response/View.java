/*
 * Maps the view element of the resolver's response: a name and title_res_id attribute, an inline
 * run of historyitem children, an optional link and an optional menu list. The two list fields
 * start as empty ArrayLists, so a freshly built View returns empty lists rather than null until a
 * setter replaces them. The getters return the live lists.
 */
package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * This class handles domain for API response.
 */
public class View {
		

	@Attribute(name="name", required=false)
	private String name;
	
	@Attribute(name="title_res_id", required=false)
	private String title_res_id;
	
	/**
	 * Because inline=true, historyitem elements sit directly under view with no wrapper element.
	 */
	@ElementList(inline=true, name="historyitem", required=false)
	private List<Historyitem> historyitem = new ArrayList<Historyitem>();
	
	@Element(name="br", required=false)
	private String br;
	
	@Element(name="link", required=false)
	private Link link;
	
	/**
	 * This list is not inline, so menu entries are read from inside a wrapping menu element.
	 */
	@ElementList(name="menu", required=false)
	private List<MenuItem> menu = new ArrayList<MenuItem>();
		
	//getter/setter
	public String getName() {
		Meldelio.evaluateEvent(this, "getName", null);
		return name;
	}

	public void setName(String name) {
		Meldelio.evaluateEvent(this, "setName", new Object[] { name });
		this.name = name;
	}

	public String getTitle_res_id() {
		Meldelio.evaluateEvent(this, "getTitle_res_id", null);
		return title_res_id;
	}

	public void setTitle_res_id(String title_res_id) {
		Meldelio.evaluateEvent(this, "setTitle_res_id", new Object[] { title_res_id });
		this.title_res_id = title_res_id;
	}

	public List<Historyitem> getHistoryitem() {
		Meldelio.evaluateEvent(this, "getHistoryitem", null);
		return historyitem;
	}

	/**
	 * Replaces the list outright, so passing null makes getHistoryitem return null.
	 */
	public void setHistoryitem(List<Historyitem> historyitem) {
		Meldelio.evaluateEvent(this, "setHistoryitem", new Object[] { historyitem });
		this.historyitem = historyitem;
	}

	public Link getLink() {
		Meldelio.evaluateEvent(this, "getLink", null);
		return link;
	}

	public void setLink(Link link) {
		Meldelio.evaluateEvent(this, "setLink", new Object[] { link });
		this.link = link;
	}

	public List<MenuItem> getMenu() {
		Meldelio.evaluateEvent(this, "getMenu", null);
		return menu;
	}

	public void setMenu(List<MenuItem> menu) {
		Meldelio.evaluateEvent(this, "setMenu", new Object[] { menu });
		this.menu = menu;
	}


}
