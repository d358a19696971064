/*
 * Event carrying either a breadcrumb entry with its ancestor ids or, through the boolean
 * constructor, only a flag to search by ancestor ids; the fields a constructor doesn't set stay
 * null or false.
 */
package com.garbetor.core.events;

import java.util.List;

public  class  PIPBreadCrumbReceivedEvent implements Event {

	private String breadCrumbEntry;
	private boolean isSearchViaAncestorIds=false;
	private List<String> ancestorIds;

	public PIPBreadCrumbReceivedEvent(String breadCrumbEntry,List<String> ancestorIds) {
		this.breadCrumbEntry = breadCrumbEntry;
		this.ancestorIds=ancestorIds;
	}
	public PIPBreadCrumbReceivedEvent(boolean search_via_ancestorIds_ref) {
		isSearchViaAncestorIds=search_via_ancestorIds_ref;
	}
	public String getBreadCrumbEntry() {
		return breadCrumbEntry;
	}
	public List<String> getAncestorIds(){
		return ancestorIds;
	}

	public boolean isSearchViaAncestorIds(){
		return isSearchViaAncestorIds;
	}

}
