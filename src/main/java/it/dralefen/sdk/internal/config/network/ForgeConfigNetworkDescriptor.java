/*
 * Builds the config URL for the accounts/spaces path layout, which ends in a trailing slash.
 */
package it.dralefen.sdk.internal.config.network;

import android.net.Uri;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.util.Logging;

import java.net.MalformedURLException;
import java.net.URL;

public class ForgeConfigNetworkDescriptor extends ConfigNetworkDescriptor {

    private static final String PATH_KEY_ACCOUNT_ID = "{account_id}";
    private static final String PATH_KEY_SPACE_ID = "{space_id}";

    private static final String FORGE_ENDPOINT_CONFIG = "/accounts/" + PATH_KEY_ACCOUNT_ID + "/spaces/" + PATH_KEY_SPACE_ID + "/sdk/config/";

    public ForgeConfigNetworkDescriptor(DralefenServerConfig dralefenServerConfig, String accountId, String spaceId) {
        super(dralefenServerConfig, accountId, spaceId);
    }

    @Override
    public URL getConfigUrl() throws MalformedURLException {
        // Both placeholders are filled by plain text replacement, so accountId and spaceId must be
        // non-null here because String.replace rejects a null replacement; account "a1" and space
        // "s2" give "/accounts/a1/spaces/s2/sdk/config/".
        String path = FORGE_ENDPOINT_CONFIG
                .replace(PATH_KEY_ACCOUNT_ID, accountId)
                .replace(PATH_KEY_SPACE_ID, spaceId);

        // The path is appended directly to the base URL, and a string without a valid protocol
        // makes new URL throw MalformedURLException.
        Uri uri = Uri.parse(serverConfig.getHttpBaseUrl() + path);
        uri = uri.buildUpon()
                .build();
        String uriString = uri.toString();
        Logging.getInstance().d("Dralefen.Net", "getConfigUrl: " + uriString);
        return new URL(uriString);
    }
}
