/*
 * Implemented by callers to learn the session and status a profile ended with.
 */
package com.dalsalio.TrustDefender;

/**
 * Told, on the profiling thread, how a profile request ended.
 */
public interface EndNotifier {

	void complete(Profile.Result result);
}
