/*
 * Holds the settings as four strings; each getter returns null when the configuration omits it,
 * and VendorLibrariesConfig hands out an all-null instance when the whole section is absent.
 */
package com.garbetor.startup.network.appconfig.response;

/**
 * The visual search SDK's settings from the app configuration: the account, its key and space, and the
 * server to reach, the SDK's own when the configuration names none.
 */
public class DralefenConfig {

    private String accountId;
    private String apiKey;
    private String spaceId;
    private String serverUrl;

    public String getAccountId() {
        return accountId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
