/*
 * A singleton: init builds one Profiler from a TMXConfig. Each profile call picks a session id,
 * starts the profiler on its own thread and returns a handle with that id. The notifier later gets
 * the same id with the TMXStatusCode for the outcome.
 */
package com.dalsalio.TrustDefender;

/**
 * The newer profiling entry point, over the same profiler as TrustDefender.
 */
public class TMXProfiling {

	private static final TMXProfiling INSTANCE = new TMXProfiling();

	/**
	 * Null until init. A later init replaces it, and profiles already started keep running on the
	 * old one.
	 */
	private Profiler profiler;

	public static TMXProfiling getInstance() {
		return INSTANCE;
	}

	public void init(TMXConfig config) {
		Config c = config.config;
		profiler = new Profiler(c.context, c.orgId, c.fpServer, c.timeoutMillis);
	}

	public TMXProfilingHandle profile(TMXEndNotifier notifier) {
		return profile(new ProfilingOptions(), notifier);
	}

	/** Without init the notifier hears TMX_Internal_Error at once and no handle comes back. */
	public TMXProfilingHandle profile(ProfilingOptions options, final TMXEndNotifier notifier) {
		// The id is picked before the init check, so even the failing path reports one.
		final String sessionId = Profiler.sessionIdOf(options);
		if (profiler == null) {
			notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXStatusCode.TMX_Internal_Error));
			return null;
		}
		profiler.start(sessionId, options, new Profiler.Done() {
			@Override public void finished(Profiler.Outcome outcome) {
				// Runs on the profiling thread.
				notifier.complete(new TMXProfilingHandle.Result(sessionId, TMXStatusCode.of(outcome)));
			}
		});
		return new TMXProfilingHandle(sessionId);
	}
}
