/*
 * Sends an AnalyticsMessage to the analytics endpoint named in the current config. It can report
 * the outcome as a boolean or return the parsed AnalyticsResponse. Both paths resolve the URL
 * through getAnalyticsUrl and skip sending when it is null. They log the pretty-printed message
 * with its outcome and swallow any exception after logging it as a failure.
 */
package it.dralefen.sdk.internal.analytics;

import android.text.TextUtils;

import it.dralefen.sdk.internal.DynamicEndpointNetworkDescriptor;
import it.dralefen.sdk.internal.NetworkResponse;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;

public class AnalyticsEventPublisher extends BaseEventPublisher {

	protected static final String TAG = "Dralefen.Analytics";

	public AnalyticsEventPublisher(DynamicEndpointNetworkDescriptor descriptor, ConfigManager configManager) {
		super(descriptor, configManager);
	}

	/**
	 * Reads the config on every call, so a changed endpoint applies to the next send. It returns
	 * null when the config, its analytics section or the endpoint text is missing or empty, and
	 * throws only when the text is not a valid URL.
	 */
	public URL getAnalyticsUrl() throws MalformedURLException {
		Config config = configManager.getConfig();
		if (config != null) {
			Analytics analytics = config.getAnalytics();
			if (analytics != null) {
				String endpoint = analytics.getEndpoint();
				if (!TextUtils.isEmpty(endpoint)) {
					return new URL(endpoint);
				}
			}
		}
		return null;
	}

	@Override
	public boolean postEventMessage(AnalyticsMessage message) {
		// Stays -1 when there is no message or URL or the post throws, so the result is what
		// isSuccess gives for -1.
		int code = -1;
		if (message != null) {
			try {
				URL url = getAnalyticsUrl();
				if (url != null) {
					code = post(url, message);
					Logging.getInstance().d(TAG, describeMessage(message, isSuccess(code)));
				}
			}
			catch (Exception e) {
				Logging.getInstance().e(TAG, describeMessage(message, false), e);
			}
		}
		return isSuccess(code);
	}

	/**
	 * Returns null, not a failed response, when the message is null, no endpoint is set or the
	 * post throws.
	 */
	public NetworkResponse<AnalyticsResponse> postEventMessageForResponse(AnalyticsMessage message) {
		NetworkResponse<AnalyticsResponse> networkResponse = null;
		if (message != null) {
			try {
				URL url = getAnalyticsUrl();
				if (url != null) {
					AnalyticsResponseParser parser = new AnalyticsResponseParser();
					networkResponse = post(url, parser, message);
					Logging.getInstance().d(TAG, describeMessage(message, isSuccess(networkResponse)));
				}
			}
			catch (Exception e) {
				Logging.getInstance().e(TAG, describeMessage(message, false), e);
			}
		}
		return networkResponse;
	}

}
