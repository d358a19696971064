/*
 * Plain model of one installation entry: a list of category names sharing one description; both
 * are null when the configuration omits them.
 */
package com.garbetor.startup.network.appconfig.response;

import java.util.List;

/**
 * Appliance categories that the app configuration describes the installation of: the category
 * names that it covers and what their installation takes (one point a line).
 */
public class ApplianceInstallationCategory {

    private List<String> name;
    private String description;

    public List<String> getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
