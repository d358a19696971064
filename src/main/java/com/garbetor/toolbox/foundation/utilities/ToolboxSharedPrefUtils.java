package com.garbetor.toolbox.foundation.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbetor.toolbox.controller.ToolboxApplication;

import java.util.Map;

/**
 * Utility to access SharedPreferences on a particular device.
 */
public class ToolboxSharedPrefUtils {

    /**
     * Captured once when the class is loaded; if ToolboxApplication has no instance yet, the
     * appContext overloads stay null for the life of the process.
     */
    private static Context appContext = ToolboxApplication.getInstance();
    /**
     * Every helper reads and writes this one private file.
     */
    private static final String PREFERENCE_NAME = "com.garbetor.consumerapp.preferences.toolbox";

    /**
     * Static class, so make sure that someone cannot try to create it's instance.
     */
    private ToolboxSharedPrefUtils(){
    	//private constructor
    }

    /**
     * Gets SharedPreferences file based on the Context obtained from ToolboxApplication.
     */
    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(appContext);
    }

    /**
     * Gets SharedPreferences file based on the Context provided.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes a preference saved with key parameter, if context from appContext is available.
     */
    public static void removePreference(String key) {
        removePreference(appContext, key);
    }

    /**
     * Removes a preference saved with key parameter, given that the Context is available.
     */
    public static void removePreference(Context context, String key) {
        // A null context or key makes this a silent no-op instead of throwing.
        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.remove(key);
            // apply writes to disk asynchronously, though later reads in this process see the
            // change at once.
            editor.apply();
        }
    }

    /**
     * Indicates whether a certain key is present in SharedPreferences file.
     */
    public static boolean contains(final String key) {
        // Unlike the remove and add helpers, this and the getters do not check for a null context
        // and will throw.
        return getSharedPreferences().contains(key);
    }

    /**
     * Gets String Preference  based on the key parameter from the default SharedPreferences file.
     */
    public static String getStringPreference(String key) {
        return getStringPreference(appContext, key);
    }

    /**
     * Gets String Preference  based on the key parameter from a specific SharedPreferences file.
     */
    public static String getStringPreference(final Context context, final String key) {
        return getStringPreference(context, key, null);
    }

    /**
     * Gets String Preference  based on the key parameter from the default SharedPreferences file.
     *
     * @param key          in shared preference
     * @param defaultValue default value to return if key not found
     * @return value of key in shared preference or defaultVaue
     */
    public static String getStringPreference(final String key, final String defaultValue) {
        return getStringPreference(appContext, key, defaultValue);
    }


    /**
     * Gets String Preference  based on the key parameter from a specific SharedPreferences file.
     */
    public static String getStringPreference(final Context context, final String key, final String defaultValue) {
        // The default is returned only when the key is absent. A key stored with a different type
        // throws ClassCastException.
        return getSharedPreferences(context).getString(key, defaultValue);
    }


    /**
     * Gets Boolean Preference  based on the key parameter from the default SharedPreferences file.
     *
     * @param key
     * @return value of key in shared preference or defaultVaue is false
     */
    public static boolean getBooleanPreference(final String key) {
        // Returns false when the key is absent.
        return getBooleanPreference(appContext, key);
    }

    public static boolean getBooleanPreference(final String key,final  boolean defaultValue) {
        return getBooleanPreference(appContext, key, defaultValue);
    }

    public static boolean getBooleanPreference(final Context context, final String key) {
        return getBooleanPreference(context, key, false);
    }

    public static boolean getBooleanPreference(final Context context, final String key,
                                               final boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static long getLongPreference(final String key, final long defaultValue) {
        return getSharedPreferences(appContext).getLong(key, defaultValue);
    }

    public static long getLongPreference(final Context context, final String key, final long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static int getIntPreference(final String key, final int defaultValue) {
        return getSharedPreferences(appContext).getInt(key, defaultValue);
    }

    public static int getIntPreference(final Context context, final String key, final int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static float getFloatPreference(final String key, final float defaultValue) {
        return getSharedPreferences(appContext).getFloat(key, defaultValue);
    }

    public static float getFloatPreference(final Context context, final String key, final float defaultValue) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    /**
     * Adds Preference to the default SharedPreferences file.
     */
    public static void addPreference(String key, String value) {
        addPreference(appContext, key, value);
    }

    public static void addPreference(final Context context, String key, String value) {
        // A null value removes the key, per SharedPreferences putString semantics.
        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Adds Preference to the default SharedPreferences file. If context from the
     * appContext is not available it will simply do nothing.
     */
    public static void addPreference(String key, boolean value) {
        addPreference(appContext, key, value);
    }

    /**
     * Adds Preference to the SharedPreferences file of the given Context.
     */
    public static void addPreference(Context context, String key, boolean value) {
        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void addPreference(String key, long value) {
        addPreference(appContext, key, value);
    }

    public static void addPreference(Context context, String key, long value) {

        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void addPreference(String key, int value) {
        addPreference(appContext, key, value);
    }

    public static void addPreference(Context context, String key, int value) {
        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void addPreference(String key, float value) {
        addPreference(appContext, key, value);
    }

    public static void addPreference(Context context, String key, float value) {
        if (context != null && key != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    /**
     * All entries are committed in a single apply. A null key or value is passed straight through
     * to the editor.
     */
    public static void addPreferencesInBulk(Context context, Map<String, String> preferences) {
        if (context != null && preferences != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            for (Map.Entry<String, String> entry : preferences.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    public static void addBooleanPreferencesInBulk(Context context, Map<String, Boolean> preferences) {
        if (context != null && preferences != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();

            for (Map.Entry<String, Boolean> entry : preferences.entrySet()) {
                // A null Boolean value throws on unboxing, and entries already put in this loop
                // are not applied.
                editor.putBoolean(entry.getKey(), entry.getValue());
            }

            editor.apply();
        }
    }

}
