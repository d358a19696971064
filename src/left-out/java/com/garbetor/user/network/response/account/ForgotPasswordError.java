package com.garbetor.user.network.response.account;

import com.meldelio.Meldelio;
import com.meldelio.google.gson.annotations.Expose;

/**
 * Wraps the error payload of a forgot-password response under the "errors" key.
 */
public class ForgotPasswordError {

	/**
	 * Holds an instance of Errors
	 */
	@Expose
	private Errors errors;

	/**
	 * Accessor for errors
	 * 
	 * @return errors, an instance of Errors
	 */
	public Errors getErrors() {
		// Every accessor first reports the call and its arguments to Meldelio.
		Meldelio.evaluateEvent(this, "getErrors", null);
		return errors;
	}

	/**
	 * Sets errors with the given argument.
	 * 
	 * @param errors
	 */
	public void setErrors(final Errors errors) {
		Meldelio.evaluateEvent(this, "setErrors", new Object[] { errors });
		this.errors = errors;
	}

}
