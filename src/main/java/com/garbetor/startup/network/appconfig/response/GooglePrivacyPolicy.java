/*
 * One address; getUrl returns null when the configuration gives none.
 */
package com.garbetor.startup.network.appconfig.response;

/** The page of Google's privacy policy (YouTube's videos), as the app configuration gives it. */
public class GooglePrivacyPolicy {

    private String url;

    public String getUrl() {
        return url;
    }
}
