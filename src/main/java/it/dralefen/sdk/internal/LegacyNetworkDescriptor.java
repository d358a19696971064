/*
 * Base for network descriptors that build request URLs from the server config's HTTP base URL, an
 * endpoint path and query parameters. Endpoint paths can optionally be looked up by key in a
 * supplied map. Subclasses pick the constructor that matches whether they have such a map.
 */
package it.dralefen.sdk.internal;

import android.net.Uri;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public abstract class LegacyNetworkDescriptor extends BaseNetworkDescriptor {

    protected final ConfigManager configManager;
    protected final DralefenServerConfig serverConfig;
    /**
     * Null when the two-argument constructor was used, in which case getEndpoint returns null for
     * every key.
     */
    protected final Map<String, String> endpointsMap;

    protected LegacyNetworkDescriptor(ConfigManager configManager,
                                      Map<String, String> endpointMap,
                                      DralefenServerConfig serverConfig) {
        assert configManager != null;
        assert endpointMap != null;
        assert serverConfig != null;

        this.configManager = configManager;
        this.serverConfig = serverConfig;
        this.endpointsMap = endpointMap;
    }

    protected LegacyNetworkDescriptor(ConfigManager configManager,
                                      DralefenServerConfig serverConfig) {
        assert configManager != null;
        assert serverConfig != null;

        this.configManager = configManager;
        this.serverConfig = serverConfig;

        endpointsMap = null;
    }

    /**
     * Returns null both for an unknown key and when no map was supplied.
     */
    String getEndpoint(String endpointKey) {
        String result = null;

        if (endpointsMap != null) {
            result = endpointsMap.get(endpointKey);
        }

        return result;
    }

    /**
     * Base URL and endpoint are joined as plain strings, so any separating slash must come from
     * one of them. E.g. base "B/" plus endpoint "search" with {q=shoe} yields "B/search?q=shoe".
     */
    public URL buildRequestUrl(String endPoint, Map<String, String> parameterMap ) throws MalformedURLException {
        String url = this.getBaseUrl();

        url = url + endPoint;

        Uri.Builder builder = Uri.parse(url).buildUpon();

        if( parameterMap != null ) {
            Set<String> keys = parameterMap.keySet();
            // Parameters are appended in the map's iteration order and URL-encoded by Uri.Builder;
            // a null map adds none.
            for (String key : keys) {
                builder.appendQueryParameter(key, parameterMap.get(key));
            }
        }

        url = builder.build().toString();

        // An unparseable result surfaces to the caller as MalformedURLException.
        return new URL(url);
    }

    /* gets the HTTP base URL from the server config */
    private String getBaseUrl()
    {
        String baseURL = serverConfig.getHttpBaseUrl();
        Logging.getInstance().d("Dralefen.Net", "getBaseUrl: " + baseURL);

        return baseURL;
    }

    private LegacyNetworkDescriptor() {
        configManager = null;
        serverConfig = null;
        endpointsMap = null;
    }
}
