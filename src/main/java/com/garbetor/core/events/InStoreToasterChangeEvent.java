package com.garbetor.core.events;

import com.meldelio.Meldelio;

/**
 * Define the In-store toaster event when click the expand button.
 * 
 */  
public class InStoreToasterChangeEvent implements Event
{
	/**
	 * Defaults to false until setToasterExpanded is called, so a new event reports a collapsed
	 * toaster.
	 */
	private boolean isToasterExpanded;
	
	/**
	 * Toaster expand if value is true.
	 */  
	public boolean isToasterExpanded()
	{
		Meldelio.evaluateEvent(this, "isToasterExpanded", null);
		return isToasterExpanded;
	}
	
	/**
	 * Set the value of expanded.
	 * 
	 * @param isToasterExpanded value to change
	 */ 
	public void setToasterExpanded(boolean isToasterExpanded)
	{
		Meldelio.evaluateEvent(this, "setToasterExpanded", new Object[]{new Boolean(isToasterExpanded)});
		this.isToasterExpanded = isToasterExpanded;
	}
}
