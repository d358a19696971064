/*
 * Base for network clients that delete a user by fingerprint; subclasses implement deleteUser on
 * top of BaseNetworkClient.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.config.ConfigManager;

public abstract class FingerprintNetworkClient extends BaseNetworkClient {

    public FingerprintNetworkClient(ConfigManager configManager) {
        super(configManager);
    }

    abstract boolean deleteUser(String fingerprint);

}
