/*
 * Builds the URL for the "forget_user" service by reading its endpoint template from the current
 * config and putting a fingerprint into it. The config manager is asked for the config on every
 * call. A missing config, services map, service entry or endpoint string is logged and returns
 * null. A result that is not a valid URL is handled the same way.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintNetworkDescriptorNew extends FingerprintNetworkDescriptor {
    /**
     * Asked for the config afresh on each call, so a config that changes between calls takes
     * effect on the next URL built.
     */
    private final ConfigManager configManager;

    public FingerprintNetworkDescriptorNew(ConfigManager configManager) {
        this.configManager = configManager;
        assert configManager != null;
    }

    @Nullable
    @Override
    public URL getFingerprintUrl(String fingerprint) {
        Config config = configManager.getConfig();
        if (config == null) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: config is null");
            return null;
        }
        Map<String, JSONObject> services = config.getServices();
        if (services == null) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: services is null");
            return null;
        }
        JSONObject forgetUserService = services.get("forget_user");
        if (forgetUserService == null) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: forgetUserService is null");
            return null;
        }
        String urlString = null;
        try {
            // getString throws JSONException when "endpoint" is absent; the catch only logs,
            // leaving urlString null so the check below returns null.
            urlString = forgetUserService.getString("endpoint");
        } catch (JSONException e) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: could not get endpoint from json");
        }
        if (urlString == null) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: urlString is null");
            return null;
        }

        // String.replace swaps every occurrence of the literal ":fingerprint" placeholder, e.g. a
        // template ending in "/users/:fingerprint" with fingerprint "abc" ends in "/users/abc".
        urlString = urlString.replace(":fingerprint", fingerprint);

        Logging.getInstance().d("Dralefen.Net", "getConfigUrl: " + urlString);

        try {
            // A MalformedURLException is not passed on to the caller; it is logged and turned into
            // a null result like the other failures.
            return new URL(urlString);
        } catch (MalformedURLException e) {
            Logging.getInstance().e("Dralefen.Net", "getFingerprintUrl: " + e.getLocalizedMessage());
            return null;
        }
    }
}
