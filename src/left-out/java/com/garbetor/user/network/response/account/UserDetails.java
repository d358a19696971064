/*
 * Holds one Account; each accessor passes this object, its name and any argument to
 * Meldelio.evaluateEvent before acting.
 */
package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;

public class UserDetails {

	private Account account;

	public Account getAccount() {
		Meldelio.evaluateEvent(this, "getAccount", null);
		return account;
	}

	public void setAccount(Account account) {
		Meldelio.evaluateEvent(this, "setAccount", new Object[] { account });
		this.account = account;
	}

}
