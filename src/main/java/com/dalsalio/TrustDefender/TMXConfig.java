/*
 * A chaining builder: each setter passes its value on to a package-private Config and returns
 * this. TMXProfiling.init then reads that Config.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * What TMXProfiling.init needs: the organisation, the fingerprint server and the timeout.
 */
public class TMXConfig {

	final Config config = new Config();

	public TMXConfig setOrgId(String orgId) {
		config.setOrgId(orgId);
		return this;
	}

	/** A host, or a whole address with its scheme. */
	public TMXConfig setFPServer(String fpServer) {
		config.setFPServer(fpServer);
		return this;
	}

	/**
	 * The value is passed with its unit, and Profiler later reads it from Config as timeoutMillis.
	 */
	public TMXConfig setProfileTimeout(int timeout, TimeUnit unit) {
		config.setConnectionTimeout(timeout, unit);
		return this;
	}

	public TMXConfig setContext(Context context) {
		config.setContext(context);
		return this;
	}
}
