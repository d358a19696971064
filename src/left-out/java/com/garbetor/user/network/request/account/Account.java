package com.garbetor.user.network.request.account;

import com.meldelio.Meldelio;
import com.garbetor.user.network.response.account.Subscriptions;

import java.io.Serializable;

/**
 * 
 * Account model class for account service 
 *
 */
public class Account implements Serializable{

	// Profile information of the user.
	private Profile profile;
	
	// This object is used to hold the user's subscription details.
	private Subscriptions subscriptions;
	
	/**
	 * @return the subscriptions
	 */
	public Subscriptions getSubscriptions() {
		// Every accessor reports the call to Meldelio before it reads or writes the field.
		Meldelio.evaluateEvent(this, "getSubscriptions", null);
		return subscriptions;
	}
	
	/**
	 * Set subscriptions
	 * 
	 * @param subscriptions
	 */
	public void setSubscriptions(Subscriptions subscriptions) {
		// The reference is stored as given, with no copy and no null check.
		Meldelio.evaluateEvent(this, "setSubscriptions", new Object[]{subscriptions});
		this.subscriptions = subscriptions;
	}
	
	/**
	 * Get profile
	 * 
	 * @return
	 */
	public Profile getProfile() {
		Meldelio.evaluateEvent(this, "getProfile", null);
		return profile;
	}
	
	/**
	 * Set profile
	 * 
	 * @param profile
	 */
	public void setProfile(Profile profile) {
		// Stored by reference, so later changes to the Profile show up in this Account.
		Meldelio.evaluateEvent(this, "setProfile", new Object[]{profile});
		this.profile = profile;
	}
}
