/*
 * Holds one shared context, stored statically by setShared, plus an injector built from the module
 * passed to the constructor. configManager and serverConfig are annotated for injection, but the
 * constructor only builds the injector. So initClientConfig and setAnalyticsEnabled need
 * configManager to be set before they run. initialize resets the config manager if there is one
 * and then replaces the server config.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.di.DralefenInjector;
import it.dralefen.sdk.internal.modules.BaseInjectionModule;

public class DralefenContext {

    private static DralefenContext shared;
    @DralefenInject
    public ConfigManager configManager;
    @DralefenInject
    public DralefenServerConfig serverConfig;
    private DralefenInjector injector;

    public DralefenContext(BaseInjectionModule appModule) {
        // Checked only when assertions are enabled; otherwise a null module goes straight to the
        // injector.
        assert appModule != null;
        injector = new DralefenInjector(appModule);
    }

    /**
     * Returns null until setShared has been called.
     */
    public static DralefenContext getShared() {
        return shared;
    }

    public static void setShared(DralefenContext context) {
        shared = context;
    }

    public DralefenInjector getInjector() {
        return injector;
    }

    public void initClientConfig(Config config) {
        configManager.setConfig(config);
    }

    public void initClientCredentials(String accountId, String apiKey, String spaceId) {
        assert configManager != null;

        configManager.setAccountId(accountId);
        configManager.setApiKey(apiKey);
        configManager.setSpaceId(spaceId);
    }

    /**
     * The reset is skipped when configManager is still null, but serverConfig is overwritten in
     * every case.
     */
    public void initialize(DralefenServerConfig serverConfig) {
        if (configManager != null) {
            configManager.reset();
        }

        this.serverConfig = serverConfig;
    }

    public void setAnalyticsEnabled(boolean enabled) {
        configManager.setAnalyticsEnabled(enabled);
    }
}
