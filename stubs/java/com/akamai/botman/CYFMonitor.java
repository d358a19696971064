/*
 * Stand-in for the bot manager SDK's monitor (not served by a registry): the sensor data that the
 * app hands to its graph requests is a plain description of this device, with no behaviour
 * sampling.
 */
package com.akamai.botman;

import android.os.Build;

public final class CYFMonitor {

    private CYFMonitor() {
    }

    public static String getSensorData() {
        return "model=" + Build.MODEL + ";sdk=" + Build.VERSION.SDK_INT;
    }
}
