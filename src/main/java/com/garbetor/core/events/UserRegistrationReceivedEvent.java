/*
 * Event holding a registration response, which its getter returns exactly as it was passed in.
 */
package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.user.network.response.account.UserRegistration;

/**
 * Define the event if register user successfully.
 * 
 */  
public class UserRegistrationReceivedEvent implements Event
{
	private UserRegistration userRegistrationContents;

	/**
	 * Stores whatever is given, including null, without checking it.
	 */
	public UserRegistrationReceivedEvent(UserRegistration userRegistrationContents)
	{
		this.userRegistrationContents = userRegistrationContents;
	}

	/**
	 * Get the register details.
	 */  
	public UserRegistration getUserRegistrationContents()
	{
		Meldelio.evaluateEvent(this, "getUserRegistrationContents", null);
		return userRegistrationContents;
	}
}
