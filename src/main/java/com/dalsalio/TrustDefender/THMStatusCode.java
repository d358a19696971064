/*
 * Status codes of the TrustDefender entry point, one per Profiler.Outcome, each with a readable
 * description.
 */
package com.dalsalio.TrustDefender;

public enum THMStatusCode {
	THM_OK(Profiler.Outcome.OK, "Okay"),
	THM_Connection_Error(Profiler.Outcome.CONNECTION_ERROR, "Connection error"),
	THM_HostNotFound_Error(Profiler.Outcome.HOST_NOT_FOUND, "Host not found"),
	THM_NetworkTimeout_Error(Profiler.Outcome.TIMEOUT, "Network timeout"),
	THM_Invalid_Org_ID(Profiler.Outcome.INVALID_ORG_ID, "Invalid org id"),
	THM_Internal_Error(Profiler.Outcome.INTERNAL_ERROR, "Internal error");

	final Profiler.Outcome outcome;
	public final String desc;

	THMStatusCode(Profiler.Outcome outcome, String desc) {
		this.outcome = outcome;
		this.desc = desc;
	}

	static THMStatusCode of(Profiler.Outcome outcome) {
		// Finds the constant by a linear search over values().
		for (THMStatusCode code : values()) if (code.outcome == outcome) return code;
		// An outcome with no constant, null included, falls back to THM_Internal_Error.
		return THM_Internal_Error;
	}
}
