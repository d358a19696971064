package com.garbetor.core.events;

import com.meldelio.Meldelio;

/**
 * Define the event when credential validated successfully.
 */  
public class CredentialsValidatedEvent implements Event
{
	/**
	 * Both fields are final and set once in the constructor, so the result cannot change after the
	 * event is posted.
	 */
	private final boolean success;
	private final String message;
	
	public CredentialsValidatedEvent(final boolean successCode, final String message)
	{
		this.success = successCode;
		this.message = message;
	}

	/**
	 * Return if the result is success.
	 */
	public boolean isSuccess()
	{
		Meldelio.evaluateEvent(this, "isSuccess", null);
		return success;
	}

	/**
	 * Return the message when the result return.
	 */
	public String getMessage()
	{
		Meldelio.evaluateEvent(this, "getMessage", null);
		return message;
	}
}
