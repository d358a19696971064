/*
 * Picks one of four host and protocol pairs from an environment and a legacy flag. build chooses
 * staging hosts only for STAGING; a null or any other environment gets production hosts. The
 * legacy flag then chooses the api hosts over the mobile-config hosts.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenEnvironment;
import it.dralefen.sdk.DralefenServerConfig;

public class ServerConfigBuilder {
    private final DralefenEnvironment environment;
    private boolean useLegacyConfig;

    /**
     * All four protocols are https; each host has its own protocol constant.
     */
    private static final String NEW_PROD_PROTOCOL = "https";
    private static final String PROD_FORGE_PROTOCOL = "https";
    private static final String STAGING_FORGE_PROTOCOL = "https";
    private static final String NEW_STAGING_PROTOCOL = "https";

    private static final String NEW_PROD_HOST = "mobile-config.visual-search.example";
    private static final String NEW_STAGING_HOST = "mobile-config-staging.visual-search.example";
    private static final String PROD_FORGE_HOST = "api.visual-search.example";
    private static final String STAGING_FORGE_HOST = "staging-api.visual-search.example";

    public ServerConfigBuilder(DralefenEnvironment environment, boolean useLegacyConfig) {
        this.environment = environment;
        this.useLegacyConfig = useLegacyConfig;
    }

    private DralefenServerConfig newProdConfig() {
        return new DralefenServerConfig(NEW_PROD_HOST, NEW_PROD_PROTOCOL);
    }

    private DralefenServerConfig newStagingConfig() {
        return new DralefenServerConfig(NEW_STAGING_HOST, NEW_STAGING_PROTOCOL);
    }

    private DralefenServerConfig prodForgeConfig() {
        return new DralefenServerConfig(PROD_FORGE_HOST, PROD_FORGE_PROTOCOL);
    }

    private DralefenServerConfig stagingForgeConfig() {
        return new DralefenServerConfig(STAGING_FORGE_HOST, STAGING_FORGE_PROTOCOL);
    }


    /**
     * Each call returns a new config object built from the fields set in the constructor.
     */
    public DralefenServerConfig build() {
        DralefenEnvironment environment = this.environment;

        // Example: null environment with useLegacyConfig false gives the production mobile-config
        // host, and STAGING with useLegacyConfig true gives the staging api host.
        if (environment == null || environment != DralefenEnvironment.STAGING) {
            return !useLegacyConfig ? newProdConfig() : prodForgeConfig();
        } else {
            return !useLegacyConfig ? newStagingConfig() : stagingForgeConfig();
        }
    }
}
