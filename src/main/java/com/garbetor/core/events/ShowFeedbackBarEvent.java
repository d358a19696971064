package com.garbetor.core.events;

import com.meldelio.Meldelio;

/**
 * Event to show the feedback bar.
 * 
 */  
public class ShowFeedbackBarEvent implements Event
{
	
	public enum FROM_TYPE
	{
		EvdeDexChat,
		ImageSearch
	}
	
	/**
	 * May be null, since the constructor stores its argument unchecked.
	 */
	private FROM_TYPE from;
	
	public ShowFeedbackBarEvent(final FROM_TYPE from) 
	{
		this.from = from;
	}

	/**
	 * Return the enumeration type about the feedback bar.
	 * 
	 * @return enumeration type.
	 */
	public FROM_TYPE getFrom() 
	{
		Meldelio.evaluateEvent(this, "getFrom", null);
		return from;
	}
}
