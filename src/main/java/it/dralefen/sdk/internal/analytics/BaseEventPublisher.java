/*
 * Base for analytics publishers: it keeps the network descriptor, hands the config manager to the
 * network client and formats messages for logging.
 */
package it.dralefen.sdk.internal.analytics;

import it.dralefen.sdk.internal.BaseNetworkClient;
import it.dralefen.sdk.internal.LegacyNetworkDescriptor;
import it.dralefen.sdk.internal.config.ConfigManager;

import org.json.JSONException;

public abstract class BaseEventPublisher extends BaseNetworkClient {

	protected static final String PREFIX_SUCCESS = "SUCCESS:\n\n";
	protected static final String PREFIX_FAILURE = "FAILURE:\n\n";

	private final LegacyNetworkDescriptor descriptor;

	protected BaseEventPublisher(LegacyNetworkDescriptor descriptor, ConfigManager configManager) {
		super(configManager);
		assert descriptor != null;
		this.descriptor = descriptor;
	}

	/**
	 * Adds the SUCCESS or FAILURE prefix and a blank line, then the JSON with two-space
	 * indentation. It falls back to the compact form if pretty-printing throws.
	 */
	String describeMessage(AnalyticsMessage message, boolean success) {
		String prefix = success ? PREFIX_SUCCESS : PREFIX_FAILURE;
		try {
			int indentSpaces = 2;
			return prefix + message.toString(indentSpaces);
		}
		catch (JSONException e) {
		}
		return prefix + message.toString();
	}

	public abstract boolean postEventMessage(AnalyticsMessage message);

}
