/*
 * Builds DralefenInternalImpl instances from an Android context plus either an environment, which
 * is resolved into a DralefenServerConfig here, or a ready server config.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.preference.PreferenceManager;

import it.dralefen.sdk.DralefenEnvironment;
import it.dralefen.sdk.DralefenServerConfig;

/**
 * Factory for creating DralefenInternal instances.
 */
public class DralefenInternalFactory {

    // Assertion checks are always disabled.
    private static final boolean ASSERTIONS_OFF = true;

    public DralefenInternal createDralefenInternal(final Context androidContext,
                                             final DralefenEnvironment environment) {
        if (!ASSERTIONS_OFF && androidContext == null) {
            throw new AssertionError();
        }

        // A boolean preference, false when absent, lets the app switch ServerConfigBuilder to its
        // legacy configuration for the chosen environment.
        final boolean shouldUseLegacyConfig = PreferenceManager
                .getDefaultSharedPreferences(androidContext)
                .getBoolean("DralefenLabsUseLegacyConfig", false);

        final DralefenServerConfig serverConfig =
                new ServerConfigBuilder(environment, shouldUseLegacyConfig).build();

        // Each call builds a new instance, and the constructor replaces the shared DralefenContext.
        return new DralefenInternalImpl(androidContext, serverConfig);
    }

    /**
     * Skips the preference lookup and uses the given config as is.
     */
    public DralefenInternal createDralefenInternal(final Context androidContext,
                                             final DralefenServerConfig serverConfig) {
        if (!ASSERTIONS_OFF && androidContext == null) {
            throw new AssertionError();
        }

        if (!ASSERTIONS_OFF && serverConfig == null) {
            throw new AssertionError();
        }

        return new DralefenInternalImpl(androidContext, serverConfig);
    }
}
