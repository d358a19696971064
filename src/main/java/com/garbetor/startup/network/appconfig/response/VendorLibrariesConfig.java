/*
 * Groups two outside services' settings; both getters replace a missing section with a new empty
 * object on each call, so callers meet null only in the fields inside.
 */
package com.garbetor.startup.network.appconfig.response;

/**
 * The app configuration's settings of outside services.
 */
public class VendorLibrariesConfig {

    private LocalAdApiConfig localAdApiConfig;
    private DralefenConfig dralefen;

    /** The visual search SDK's settings; empty when the configuration has none. */
    public DralefenConfig getDralefen() {
        return dralefen != null ? dralefen : new DralefenConfig();
    }

    /** The local ad service's settings; empty when the configuration has none. */
    public LocalAdApiConfig getLocalAdApiConfig() {
        return localAdApiConfig != null ? localAdApiConfig : new LocalAdApiConfig();
    }
}
