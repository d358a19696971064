/*
 * Three strings read from the configuration; each is null when omitted, and AppConfigData returns
 * null for the whole plan when absent.
 */
package com.garbetor.startup.network.appconfig.response;

/** The protection plan that the app configuration describes: its title, its points (one a line) and its page. */
public class HdppProtectionPlanData {

    private String title;
    private String details;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getUrl() {
        return url;
    }
}
