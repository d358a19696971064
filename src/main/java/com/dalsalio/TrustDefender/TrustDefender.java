/*
 * A singleton holding one Profiler that init builds from Config's package-private fields.
 * doProfileRequest picks a session id, runs the profiler on a new thread and returns a
 * Profile.Handle at once. The EndNotifier later gets a Profile.Result with the THMStatusCode for
 * the outcome. The flow is the same as TMXProfiling; only the result and status types differ.
 */
package com.dalsalio.TrustDefender;

/**
 * The profiling entry point: init with a Config, then each request profiles the device under a
 * session id and tells the notifier how it went.
 */
public class TrustDefender {

	private static final TrustDefender INSTANCE = new TrustDefender();

	/**
	 * Null until init. Calling init again replaces it for later requests only.
	 */
	private Profiler profiler;

	public static TrustDefender getInstance() {
		return INSTANCE;
	}

	public void init(Config config) {
		profiler = new Profiler(config.context, config.orgId, config.fpServer, config.timeoutMillis);
	}

	public Profile.Handle doProfileRequest(EndNotifier notifier) {
		// Default options carry no session id, so a new one is made.
		return doProfileRequest(new ProfilingOptions(), notifier);
	}

	/** Without init the notifier hears THM_Internal_Error at once and no handle comes back. */
	public Profile.Handle doProfileRequest(ProfilingOptions options, final EndNotifier notifier) {
		// The id is picked before the init check, so even the failing path reports one.
		final String sessionId = Profiler.sessionIdOf(options);
		if (profiler == null) {
			notifier.complete(new Profile.Result(sessionId, THMStatusCode.THM_Internal_Error));
			return null;
		}
		profiler.start(sessionId, options, new Profiler.Done() {
			@Override public void finished(Profiler.Outcome outcome) {
				// Runs on the profiling thread, not the caller's.
				notifier.complete(new Profile.Result(sessionId, THMStatusCode.of(outcome)));
			}
		});
		return new Profile.Handle(sessionId);
	}
}
