/*
 * Stores and reads typed settings, and Gson-encoded string lists, in the private THDPreferences
 * file of the application context. Writes go through apply, so memory changes at once and the disk
 * write follows in the background. Reads return the caller's default when a key is absent.
 */
package com.garbetor.core.utils.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbetor.THDApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in one shared preferences file.
 */
public final class SharedPrefUtils {

    private static final String PREFERENCES_NAME = "THDPreferences";

    /** The home order status card's dismissed orders, each "month/day/year,orderNumber". */
    private static final String KEY_DISMISSED_ORDERS = "ORDER_STATUS_CARD_DISMISS_ORDERS";

    private SharedPrefUtils() {
    }

    /**
     * Looked up on each use; the framework keeps one instance per file name, so all methods see
     * the same values.
     */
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
        // A null value removes the key, as putString does in SharedPreferences.
        prefs().edit().putString(key, value).apply();
    }

    /** Whether the setting was ever stored. */
    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBooleanPreference(String key) {
        // A key stored under another type makes these getters throw ClassCastException.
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
        // defaultValue comes back only when the key is absent; a stored empty string is returned
        // as is.
        return prefs().getString(key, defaultValue);
    }

    public static void removePreference(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Stores the list under the key, in its order. */
    public static void addStringListPreference(Context context, String key, List<String> values) {
        // Writes to the same file as prefs(), through the caller's context. A null list is stored
        // as "null", which reads back as an empty list.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(values)).apply();
    }

    /** The list stored under the key, empty when there is none. */
    public static List<String> getStringListPreference(String key) {
        String json = prefs().getString(key, null);
        // The TypeToken subclass keeps List<String> available to Gson at runtime; an unreadable
        // stored value makes Gson throw here.
        List<String> values = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() { }.getType());
        return values == null ? new ArrayList<>() : values;
    }

    /** The orders dismissed from the home order status card, as it stored them. */
    public static List<String> getDismissedOrdersWithDate() {
        // Entries come back as stored, without parsing their date or order number.
        return getStringListPreference(KEY_DISMISSED_ORDERS);
    }
}
