package com.garbetor.startup.network.appconfig.response;

/**
 * Response model: which menu entries the app configuration turns on.
 */
public class MenuOptions {

    private boolean messageCenterEnabled;

    public boolean isMessageCenterEnabled() {
        return messageCenterEnabled;
    }
}
