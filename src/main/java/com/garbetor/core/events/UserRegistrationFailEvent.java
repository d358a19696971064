package com.garbetor.core.events;

/**
 * Define the event when register user failed.
 * 
 */
public class UserRegistrationFailEvent
{
	/** Why the registration service refused the account, null when it gave no reason. */
	private final String message;

	public UserRegistrationFailEvent(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
