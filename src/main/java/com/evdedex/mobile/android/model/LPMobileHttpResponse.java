/*
 * Wraps an HTTP status code; only exactly 200 counts as success, so other 2xx codes do not.
 */
package com.evdedex.mobile.android.model;

/**
 * Outcome of a visit request.
 */
public class LPMobileHttpResponse {

	private final int statusCode;

	public LPMobileHttpResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 200;
	}
}
