/*
 * Reads the app's own version code from the package manager through the application instance.
 */
package com.garbetor.core.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbetor.THDApplication;

/**
 * The installed app's version.
 */
public final class VersioningUtils {

    private VersioningUtils() {
    }

    /** The version code from the manifest, 0 when the package can't be read. */
    public static int getAppVersionCode() {
        THDApplication app = THDApplication.getInstance();
        try {
            // Flag 0 asks for no extra package data, only basic fields such as versionCode.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a version that couldn't be read.
            return 0;
        }
    }
}
