/*
 * Holds one process-wide configuration, created eagerly with an empty AppConfigData so that
 * getAppConfigData never returns null; setAppConfigData swaps in the new data and then triggers
 * the beacon join.
 */
package com.garbetor.core.models;

import com.garbetor.THDApplication;
import com.garbetor.core.utils.beacon.BeaconUtils;
import com.garbetor.startup.network.appconfig.response.AppConfigData;

/**
 * The app configuration the app configuration service returned at start; an empty one until
 * then.
 */
public final class ApplicationConfig {

    private static final ApplicationConfig instance = new ApplicationConfig();

    private AppConfigData appConfigData = new AppConfigData();

    private ApplicationConfig() {
    }

    public static ApplicationConfig getInstance() {
        return instance;
    }

    public AppConfigData getAppConfigData() {
        return appConfigData;
    }

    public void setAppConfigData(AppConfigData appConfigData) {
        // A null response stores a fresh empty object, and the join runs after every set, a null
        // one included, once the new data is stored.
        this.appConfigData = appConfigData != null ? appConfigData : new AppConfigData();
        BeaconUtils.joinWhenEnabled(THDApplication.getInstance());
    }

    /** Whether screens share a product through the share sheet of the device's apps (ShareKhan) rather than the older share dialog. */
    public boolean isNewShareEnabled() {
        return getAppConfigData().isFeatureActive("EnableNewShare");
    }
}
