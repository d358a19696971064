/*
 * Abstract descriptor that maps a fingerprint to its endpoint URL, which may be null.
 */
package it.dralefen.sdk.internal;

import java.net.URL;

import javax.annotation.Nullable;

public abstract class FingerprintNetworkDescriptor extends BaseNetworkDescriptor {

    @Nullable
    public abstract URL getFingerprintUrl(String fingerprint);
}
