/*
 * Builds the account-scoped fingerprint URL. It substitutes the ConfigManager account id and the
 * given fingerprint into a path template, then appends the result to the server's HTTP base URL. A
 * malformed URL is logged, and null is returned instead of an exception.
 */
package it.dralefen.sdk.internal;

import android.net.Uri;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;

import javax.annotation.Nullable;

public class FingerprintNetworkDescriptorForge extends FingerprintNetworkDescriptor {

    private static final String TAG = "Dralefen.Net";

    // Paths
    private static final String PATH_KEY_ACCOUNT_ID = "{account_id}";
    private static final String PATH_KEY_FINGERPRINT = "{fingerprint}";

    private final DralefenServerConfig serverConfig;
    private final ConfigManager configManager;

    // Endpoints
    private static final String ENDPOINT_FINGERPRINT = "/accounts/{account_id}/fingerprint/{fingerprint}/";

    public FingerprintNetworkDescriptorForge(ConfigManager configManager, DralefenServerConfig serverConfig) {
        assert serverConfig != null;
        assert configManager != null;

        this.serverConfig = serverConfig;
        this.configManager = configManager;
    }

    private String getFingerprintEndpoint(String fingerprint) {

        String endPoint = null;

        if (!TextUtils.isEmpty(ENDPOINT_FINGERPRINT)) {
            // Plain string replacement with no URL encoding, e.g. account 12 and fingerprint ab3
            // give /accounts/12/fingerprint/ab3/; a null account id or fingerprint makes replace
            // throw.
            endPoint = ENDPOINT_FINGERPRINT.replace(PATH_KEY_ACCOUNT_ID, configManager.getAccountId())
                    .replace(PATH_KEY_FINGERPRINT, fingerprint);
        }

        Logging.getInstance().d(TAG, "getFingerprintEndpoint: " + endPoint);

        return endPoint;
    }

    @Nullable
    @Override
    public URL getFingerprintUrl(String fingerprint) {
        String endPoint = getFingerprintEndpoint(fingerprint);
        // Base URL and endpoint are joined as is, so a base ending in a slash produces a double
        // slash before accounts.
        Uri.Builder uriBuilder = Uri.parse(serverConfig.getHttpBaseUrl() + endPoint).buildUpon();

        Uri uri = uriBuilder.build();

        URL url = null;

        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            Logging.getInstance().e(TAG, "getFingerprintUrl: " + e.getLocalizedMessage());
        }

        return url;
    }
}
