/*
 * Builds the config URL for the config/account/space path layout, which, unlike the
 * accounts/spaces form, has no trailing slash.
 */
package it.dralefen.sdk.internal.config.network;

import android.net.Uri;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;

public class NewConfigNetworkDescriptor extends ConfigNetworkDescriptor {

    private static final String PATH_KEY_ACCOUNT_ID = "{account_id}";
    private static final String PATH_KEY_SPACE_ID = "{space_id}";

    private static final String NEW_ENDPOINT_CONFIG =
            "/config/account/" + PATH_KEY_ACCOUNT_ID +
            "/space/" + PATH_KEY_SPACE_ID;

    public NewConfigNetworkDescriptor(DralefenServerConfig dralefenServerConfig,
                                      String accountId, String spaceId) {
        super(dralefenServerConfig, accountId, spaceId);
    }

    @Override
    public URL getConfigUrl() throws MalformedURLException {
        // Placeholders are swapped by text replacement; account "a1" and space "s2" give
        // "/config/account/a1/space/s2", and a null spaceId makes String.replace throw
        // NullPointerException.
        String path = NEW_ENDPOINT_CONFIG
                .replace(PATH_KEY_ACCOUNT_ID, accountId)
                .replace(PATH_KEY_SPACE_ID, spaceId);

        // The base URL is concatenated as is; the result is logged and then parsed by new URL,
        // which throws MalformedURLException for an invalid string.
        Uri uri = Uri.parse(serverConfig.getHttpBaseUrl() + path);
        uri = uri.buildUpon()
                .build();
        String uriString = uri.toString();
        Logging.getInstance().d("Dralefen.Net", "getConfigUrl: " + uriString);
        return new URL(uriString);
    }
}
