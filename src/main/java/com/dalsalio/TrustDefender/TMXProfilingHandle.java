/*
 * Holds the session id that TMXProfiling.profile returns at once. Result carries the same id with
 * the final status given to the notifier, and neither can be changed after construction.
 */
package com.dalsalio.TrustDefender;

/**
 * Returned as soon as a profile starts, with the session it profiles.
 */
public class TMXProfilingHandle {

	private final String sessionID;

	/**
	 * Package-private, so only this package creates handles.
	 */
	TMXProfilingHandle(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSessionID() { return sessionID; }

	/** The session that was profiled and how it went. */
	public static class Result {
		private final String sessionID;
		private final TMXStatusCode status;

		Result(String sessionID, TMXStatusCode status) {
			this.sessionID = sessionID;
			this.status = status;
		}

		public String getSessionID() { return sessionID; }

		public TMXStatusCode getStatus() { return status; }
	}
}
