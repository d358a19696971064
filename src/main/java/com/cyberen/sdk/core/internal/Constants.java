/*
 * Fixed values the internals share: the version the SDK reports, the default server address and
 * the repeat window for heard codes.
 */
package com.cyberen.sdk.core.internal;

import java.util.concurrent.TimeUnit;

public interface Constants {

	String SDK_VERSION = "3.2.0";

	/** The beacon server; the system property cyberen.server replaces it. */
	String SERVER_URL = "https://sonic.cyberen.example/api";

	/** A code is reported again only after this long, in milliseconds. */
	Long SIGNAL_HEARD_REPORT_CODE_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
}
