/*
 * Five switches read from the configuration, one per menu entry. Each is a primitive boolean, so
 * an entry the configuration omits reads as false and stays off, and the default instance that
 * AppConfigData hands out has every entry off.
 */
package com.garbetor.startup.network.appconfig.response;

/**
 * Response model: which menu entries the app configuration turns on.
 */
public class MenuOptions {

    private boolean messageCenterEnabled;

    public boolean isMessageCenterEnabled() {
        return messageCenterEnabled;
    }

    private boolean savingsCenterEnabled;
    private boolean workshopsEnabled;
    private boolean myHistoryEnabled;
    private boolean installServicesEnabled;

    public boolean isSavingsCenterEnabled() {
        return savingsCenterEnabled;
    }

    public boolean isWorkshopsEnabled() {
        return workshopsEnabled;
    }

    public boolean isMyHistoryEnabled() {
        return myHistoryEnabled;
    }

    public boolean isInstallServicesEnabled() {
        return installServicesEnabled;
    }
}
