/*
 * Three strings read from the configuration; each getter returns null when omitted, including on
 * the empty instance VendorLibrariesConfig gives when the section is absent.
 */
package com.garbetor.startup.network.appconfig.response;

/**
 * The local ad service's settings from the app configuration: the API version, the access token and
 * the merchant that the requests name.
 */
public class LocalAdApiConfig {

    private String version;
    private String accessToken;
    private String merchantId;

    public String getVersion() {
        return version;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
