/*
 * Holds a first and a last name as separate strings, both null until set; each accessor first
 * calls Meldelio.evaluateEvent with this object, its name and any new value.
 */
package com.garbetor.user.network.response.address;

import com.meldelio.Meldelio;

public class Name {
	private String lastName;
	private String firstName;

	public String getLastName() {
		Meldelio.evaluateEvent(this, "getLastName", null);
		return lastName;
	}

	public void setLastName(String lastName) {
		Meldelio.evaluateEvent(this, "setLastName", new Object[] { lastName });
		this.lastName = lastName;
	}

	public String getFirstName() {
		Meldelio.evaluateEvent(this, "getFirstName", null);
		return firstName;
	}

	public void setFirstName(String firstName) {
		Meldelio.evaluateEvent(this, "setFirstName", new Object[] { firstName });
		this.firstName = firstName;
	}

}
