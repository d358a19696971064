/*
 * Status codes of the TMXProfiling entry point, one per Profiler.Outcome, each with a readable
 * description.
 */
package com.dalsalio.TrustDefender;

public enum TMXStatusCode {
	TMX_OK(Profiler.Outcome.OK, "Okay"),
	TMX_Connection_Error(Profiler.Outcome.CONNECTION_ERROR, "Connection error"),
	TMX_HostNotFound_Error(Profiler.Outcome.HOST_NOT_FOUND, "Host not found"),
	TMX_NetworkTimeout_Error(Profiler.Outcome.TIMEOUT, "Network timeout"),
	TMX_Invalid_Org_ID(Profiler.Outcome.INVALID_ORG_ID, "Invalid org id"),
	TMX_Internal_Error(Profiler.Outcome.INTERNAL_ERROR, "Internal error");

	final Profiler.Outcome outcome;
	public final String desc;

	TMXStatusCode(Profiler.Outcome outcome, String desc) {
		this.outcome = outcome;
		this.desc = desc;
	}

	static TMXStatusCode of(Profiler.Outcome outcome) {
		// Finds the constant by a linear search over values().
		for (TMXStatusCode code : values()) if (code.outcome == outcome) return code;
		// An outcome with no constant, null included, falls back to TMX_Internal_Error.
		return TMX_Internal_Error;
	}
}
