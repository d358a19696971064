/*
 * Abstract base for config endpoint descriptors: it holds the server config, account id and
 * optional space id, and each subclass turns them into the config URL.
 */
package it.dralefen.sdk.internal.config.network;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.BaseNetworkDescriptor;

import java.net.MalformedURLException;
import java.net.URL;

import javax.annotation.Nullable;

public abstract class ConfigNetworkDescriptor extends BaseNetworkDescriptor {

    protected final DralefenServerConfig serverConfig;
    protected final String accountId;
    protected final String spaceId;

    public ConfigNetworkDescriptor(DralefenServerConfig dralefenServerConfig,
                                   String accountId,
                                   @Nullable String spaceId) {
        // These asserts run only when Java assertions are enabled; otherwise null values pass
        // through unchecked.
        assert dralefenServerConfig != null;
        assert accountId != null;

        this.serverConfig = dralefenServerConfig;
        this.accountId = accountId;
        this.spaceId = spaceId;
    }

    public abstract URL getConfigUrl() throws MalformedURLException;
}
