package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.user.network.response.account.UserDetails;

/**
 * Define Event that Account Details received from server successfully.
 * 
 */
public class UserDetailsReceivedEvent implements Event
{
	private UserDetails userDetailsContents;

	public UserDetailsReceivedEvent(UserDetails userDetailsContents)
	{
		this.userDetailsContents = userDetailsContents;
	}

	/**
	 * Get the details of the user.
	 */   

	public UserDetails getUserRegistrationContents()
	{
		// Despite the name, this returns the UserDetails passed to the constructor.
		Meldelio.evaluateEvent(this, "getUserRegistrationContents", null);
		return userDetailsContents;
	}
}
