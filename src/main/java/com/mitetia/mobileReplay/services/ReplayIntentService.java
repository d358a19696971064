/*
 * Abstract base for Roboguice intent services that loads the server URL base from the shared
 * FsProperties instance when asked.
 */
package com.mitetia.mobileReplay.services;

import com.mitetia.util.FsProperties;

import roboguice.service.RoboIntentService;

public abstract class ReplayIntentService extends RoboIntentService{

    protected String urlBase;

    public ReplayIntentService(String name) {
        super(name);
    }

    /**
     * Subclasses must call this before reading urlBase, which stays null until then.
     */
    protected void lazyInitializeProperties(){
        final FsProperties fsProperties = FsProperties.instance();
        this.urlBase = fsProperties.getUrlBase();
    }
}
