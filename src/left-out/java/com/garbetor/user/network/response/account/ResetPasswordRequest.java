package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;
import com.meldelio.google.gson.annotations.Expose;

/**
 * Request body that nests the account under a single "account" key.
 */
public class ResetPasswordRequest {

	/**
	 * Holds the account
	 */
	@Expose
	private Account account;

	/**
	 * Returns the account
	 * 
	 * @return Account
	 */
	public Account getAccount() {
		Meldelio.evaluateEvent(this, "getAccount", null);
		return account;
	}

	/**
	 * Sets the account
	 * 
	 * @param account
	 */
	public void setAccount(final Account account) {
		// The argument is passed on to Meldelio before it is stored.
		Meldelio.evaluateEvent(this, "setAccount", new Object[] { account });
		this.account = account;
	}

}
