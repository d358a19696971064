package com.garbetor.core.utils.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbetor.THDApplication;

/**
 * The app's settings, kept in one shared preferences file.
 */
public final class SharedPrefUtils {

    private static final String PREFERENCES_NAME = "THDPreferences";

    private SharedPrefUtils() {
    }

    private static SharedPreferences prefs() {
        return THDApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void addPreference(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void addPreference(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void addPreference(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void addPreference(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Whether the setting was ever stored. */
    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBooleanPreference(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static int getIntPreference(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static long getLongPreference(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /** The text stored under the key, "" when there is none. */
    public static String getStringPreference(String key) {
        return getStringPreference(key, "");
    }

    public static String getStringPreference(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void removePreference(String key) {
        prefs().edit().remove(key).apply();
    }
}
