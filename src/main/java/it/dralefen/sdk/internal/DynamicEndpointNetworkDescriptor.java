/*
 * Adds no behaviour to LegacyNetworkDescriptor; the constructor is private, so get is the only way
 * to build one, and each call returns a new instance.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.config.ConfigManager;

public class DynamicEndpointNetworkDescriptor extends LegacyNetworkDescriptor {
    private DynamicEndpointNetworkDescriptor(ConfigManager configManager, DralefenServerConfig serverConfig) {
        super(configManager, serverConfig);
    }

    public static DynamicEndpointNetworkDescriptor get(ConfigManager configManager, DralefenServerConfig serverConfig) {
        return new DynamicEndpointNetworkDescriptor(configManager, serverConfig);
    }
}
