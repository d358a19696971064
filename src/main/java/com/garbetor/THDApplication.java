package com.garbetor;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.location.Location;

import com.garbetor.core.utils.logging.AppLogger;

/**
 * The application: the app-wide context and the device's last known location.
 */
public class THDApplication extends Application {

    private static THDApplication instance;

    private Location location;

    public static THDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLogger.debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The last location the location client reported, null before the first fix. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
