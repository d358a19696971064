/*
 * Handle is returned when a profile request starts and Result when it ends, both carrying the
 * session id. Their constructors are package-private, so only this package creates them.
 */
package com.dalsalio.TrustDefender;

public class Profile {

	/** The session that was profiled and how it went. */
	public static class Result {
		private final String sessionID;
		private final THMStatusCode status;

		Result(String sessionID, THMStatusCode status) {
			this.sessionID = sessionID;
			this.status = status;
		}

		public String getSessionID() { return sessionID; }

		public THMStatusCode getStatus() { return status; }
	}

	/** Returned as soon as a request starts, with the session it profiles. */
	public static class Handle {
		private final String sessionID;

		Handle(String sessionID) {
			this.sessionID = sessionID;
		}

		public String getSessionID() { return sessionID; }
	}
}
