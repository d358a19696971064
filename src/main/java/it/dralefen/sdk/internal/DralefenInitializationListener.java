/*
 * Callback pair by which an initialization task reports either a fetched Config or a failure.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.internal.config.Config;

interface DralefenInitializationListener {

    void onDralefenInitialized(Config config);
    void onDralefenInitializationFailed(DralefenError error);
}
