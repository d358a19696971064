/*
 * Builds the URL for posting user feedback from one endpoint template registered under a single
 * key. get hands that template to the base descriptor; getBaseUrl reads it back and fills in the
 * account and space ids from the config manager; getUserFeedbackRequestUrl prefixes the server
 * config's HTTP base URL and turns the result into a URL.
 */
package it.dralefen.sdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DralefenUserFeedbackNetworkDescriptor extends LegacyNetworkDescriptor {

    private static final String KEY_ENDPOINT_USER_FEEDBACK = "KEY_ENDPOINT_USER_FEEDBACK";
    /**
     * The two placeholders in this template are replaced in getBaseUrl.
     */
    private static final String ENDPOINT_USER_FEEDBACK = "/accounts/{account_id}/spaces/{space_id}/services/provide-feedback";

    private static final String PATH_KEY_ACCOUNT_ID = "{account_id}";
    private static final String PATH_KEY_SPACE_ID = "{space_id}";

    private static final String TAG = "Dralefen.Net";

    DralefenUserFeedbackNetworkDescriptor(ConfigManager configManager, Map<String, String> endpoints, DralefenServerConfig serverConfig) {
        super(configManager, endpoints, serverConfig);
    }

    public static DralefenUserFeedbackNetworkDescriptor get(ConfigManager configManager, DralefenServerConfig serverConfig) {
        final Map<String, String> endpoints = new HashMap<>();
        endpoints.put(KEY_ENDPOINT_USER_FEEDBACK, ENDPOINT_USER_FEEDBACK);
        return new DralefenUserFeedbackNetworkDescriptor(configManager, endpoints, serverConfig);
    }

    String getBaseUrl() {
        String userFeedbackEndpoint = getEndpoint(KEY_ENDPOINT_USER_FEEDBACK);
        if (!TextUtils.isEmpty(userFeedbackEndpoint)) {
            // For account id a1 and space id s2 this yields
            // /accounts/a1/spaces/s2/services/provide-feedback.
            userFeedbackEndpoint = userFeedbackEndpoint
                    .replace(PATH_KEY_ACCOUNT_ID, configManager.getAccountId())
                    .replace(PATH_KEY_SPACE_ID, configManager.getSpaceId());
        } else {
            // An empty endpoint is turned into null, so callers see a single value for a missing
            // endpoint.
            userFeedbackEndpoint = null;
        }
        Logging.getInstance().d(TAG, "getUserFeedbackEndpoint: " + userFeedbackEndpoint);
        return userFeedbackEndpoint;
    }

    public URL getUserFeedbackRequestUrl() throws MalformedURLException {
        String baseUrl = getBaseUrl();
        // The path already starts with a slash, so a base URL without a trailing slash gives
        // exactly one slash between the two.
        String url_string = Uri.parse(this.serverConfig.getHttpBaseUrl() + baseUrl)
                .buildUpon()
                .build()
                .toString();
        // new URL throws MalformedURLException when the string has no known protocol, and the
        // exception is passed on to the caller.
        return new URL(url_string);
    }
}
