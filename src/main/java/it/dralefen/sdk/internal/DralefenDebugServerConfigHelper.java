/*
 * A lazily created singleton holding one server config slot, which stays null until
 * setServerConfig is called and can be replaced at any time.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenServerConfig;

public class DralefenDebugServerConfigHelper {
    private static DralefenDebugServerConfigHelper sInstance;
    private DralefenServerConfig serverConfig;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DralefenDebugServerConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DralefenDebugServerConfigHelper();
        }
        return sInstance;
    }

    private DralefenDebugServerConfigHelper() {

    }

    public DralefenServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(DralefenServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
