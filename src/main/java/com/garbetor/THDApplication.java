/*
 * Holds the process-wide state that other code reaches through the static getInstance. That state
 * is the Application object itself, set in onCreate and so null before it runs; a lazily built
 * pool of web service threads; and the last Location that the location client stores through
 * setLocation. onCreate also turns debug logging on or off by the manifest's debuggable flag and
 * registers the lifecycle callbacks. The remaining helpers read the version name, hand out the
 * remote configuration and publish the launcher shortcut.
 */
package com.garbetor;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.garbetor.core.utils.logging.AppLogger;
import com.mitetia.sdk.ForeSee;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: the app-wide context, the device's last known location and the thread pool
 * of the web service calls.
 */
public class THDApplication extends Application {

    /**
     * At most four web service calls run at once; a fixed pool queues any further tasks until a
     * thread is free.
     */
    private static final int WEB_SERVICE_THREADS = 4;
    /**
     * Static helpers such as CollectionHelperUtils read strings through this, so it must not be
     * used before onCreate has run.
     */
    private static THDApplication instance;
    private static ExecutorService webServiceThreadPool;

    /** True while the app was opened from an app-indexing link and has yet to localize. */
    public boolean isFromAppIndexing;

    /**
     * Held only in memory, so a new process reports null until setLocation is called again.
     */
    private Location location;

    public static THDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so that anything started by the next lines can already call getInstance.
        instance = this;
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags, so release
        // builds keep debug logging off.
        AppLogger.debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ForeSee.start(this);
        // tells the chat SDK and the beacon client whether the app is in the foreground
        registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler(this));
    }

    /**
     * Synchronized so that two threads asking at the same time still create a single pool, which
     * then serves for the whole process.
     */
    public static synchronized ExecutorService getWebServiceThreadPool() {
        if (webServiceThreadPool == null) {
            webServiceThreadPool = Executors.newFixedThreadPool(WEB_SERVICE_THREADS);
        }
        return webServiceThreadPool;
    }

    /** The remote configuration (the script loader fetches the script's storage info from it). */
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig getFireBaseConfig() {
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    }

    /** The version name from the manifest, null when it can't be read. */
    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must be ready for null here.
            return null;
        }
    }

    /** The last location the location client reported, null before the first fix. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Publishes the launcher's shortcuts of a signed-in user: "My Account" opens the account
     * screen.
     */
    public void createShortcutsFromHomescreen() {
        // getSystemService returns null where the platform has no shortcut service, and then
        // nothing is published.
        android.content.pm.ShortcutManager shortcutManager = getSystemService(android.content.pm.ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setClass(this, com.garbetor.user.activities.MyAccountLandingPageActivityNew.class);
        // setDynamicShortcuts replaces every dynamic shortcut, so repeated calls still leave the
        // single "my_account" entry.
        shortcutManager.setDynamicShortcuts(java.util.Collections.singletonList(
                new android.content.pm.ShortcutInfo.Builder(this, "my_account")
                        .setShortLabel(getString(R.string.my_account))
                        .setIntent(intent)
                        .build()));
    }
}
