/*
 * Builder for the profiler's settings. Each setter returns this so calls can be chained, and the
 * package-private fields are read directly within the package.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * What TrustDefender.init needs: the organisation, the fingerprint server and the timeout.
 */
public class Config {

	String orgId;
	String fpServer;
	/**
	 * Thirty seconds, held in milliseconds, until setConnectionTimeout replaces it.
	 */
	int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(30);
	Context context;

	public Config setOrgId(String orgId) {
		this.orgId = orgId;
		return this;
	}

	/** A host, or a whole address with its scheme. */
	public Config setFPServer(String fpServer) {
		this.fpServer = fpServer;
		return this;
	}

	public Config setConnectionTimeout(int timeout, TimeUnit unit) {
		// Example: 2 with TimeUnit.MINUTES stores 120000.
		this.timeoutMillis = (int) unit.toMillis(timeout);
		return this;
	}

	public Config setContext(Context context) {
		this.context = context;
		return this;
	}
}
