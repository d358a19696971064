/*
 * Deletes a user by passing the URL its FingerprintNetworkDescriptor builds for the fingerprint to
 * the inherited delete call, then reports success as a boolean.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

public class FingerprintNetworkClientForge extends FingerprintNetworkClient {

    final FingerprintNetworkDescriptor descriptor;

    public FingerprintNetworkClientForge(FingerprintNetworkDescriptor descriptor, ConfigManager configManager) {
        super(configManager);
        this.descriptor = descriptor;

    }

    @Override
    public boolean deleteUser(String fingerprint) {
        // When the request throws, -1 remains and is what isSuccess receives.
        int statusCode = -1;
        try {

            statusCode = delete(descriptor.getFingerprintUrl(fingerprint));

            Logging.getInstance().d("Dralefen.Net", "deleteUser: responseCode = " + statusCode);

        } catch (Exception e) {
            Logging.getInstance().e("Dralefen.Net", "deleteUser: exception", e);
        }

        return isSuccess(statusCode);
    }

}
