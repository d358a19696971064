package it.dralefen.sdk;

/**
 * Immutable pair of host and protocol used to build the server base URL.
 */
public final class DralefenServerConfig {

	private final String host;
	private final String protocol;

	public DralefenServerConfig(String host, String protocol) {
		this.host = host;
		this.protocol = protocol;
	}

	public String getHttpBaseUrl() {
		return protocol + "://" + host;
	}

}
