/*
 * Called once per profile request with its session id and status; without init it is called at
 * once on the caller's thread.
 */
package com.dalsalio.TrustDefender;

/**
 * Told, on the profiling thread, how a profile ended.
 */
public interface TMXEndNotifier {

	void complete(TMXProfilingHandle.Result result);
}
