/*
 * Base for wrappers around one private SharedPreferences file, whose name each subclass supplies.
 * Typed getters read with caller-given defaults. Each putter writes a single key through a fresh
 * editor and commits at once.
 */
package com.cyberen.sdk.core.internal.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefHelper {
    protected Context mContext = null;

    protected SharedPreferences mSharedPrefs = null;

    public PrefHelper(final Context context) {
        mContext = context;
        // getPrefFileName is called here before subclass field initializers run, so it has to
        // return a value that does not depend on subclass instance fields.
        mSharedPrefs = mContext.getSharedPreferences(getPrefFileName(), Context.MODE_PRIVATE);
    }

    public abstract String getPrefFileName();

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type.
     */
    protected boolean getBool(final String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    protected float getFloat(final String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    protected int getInt(final String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    protected long getLong(final String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    protected SharedPreferences getSharedPreferences() {
        return mSharedPrefs;
    }

    protected SharedPreferences.Editor getSharedPrefsEditor() {
        // Each call returns a new editor, so changes made through it apply only when that same
        // editor is committed.
        return mSharedPrefs.edit();
    }

    protected String getString(final String key, final String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void isTrackingEnabled() {}

    protected void putBool(final String key, boolean value) {
        // commit writes to disk synchronously on the calling thread; its success flag is ignored.
        getSharedPrefsEditor().putBoolean(key, value).commit();
    }

    protected void putFloat(final String key, float value) {
        getSharedPrefsEditor().putFloat(key, value).commit();
    }

    protected void putInt(final String key, int value) {
        getSharedPrefsEditor().putInt(key, value).commit();
    }

    protected void putLong(final String key, long value) {
        getSharedPrefsEditor().putLong(key, value).commit();
    }

    protected void putString(final String key, final String value) {
        getSharedPrefsEditor().putString(key, value).commit();
    }

    public void setPassiveActivationEnabled(final boolean enabled) {}

    public void wipeAllPreferences() {
        // Clears every key in this class's file only.
        getSharedPrefsEditor().clear().commit();
    }

}
