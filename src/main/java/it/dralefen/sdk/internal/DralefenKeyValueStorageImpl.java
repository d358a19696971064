/*
 * Stores booleans, ints and strings in a private SharedPreferences file named by pkg, behind the
 * DralefenKeyValueStorage interface. Each method is synchronized on the instance and passes
 * straight through to SharedPreferences.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class DralefenKeyValueStorageImpl implements DralefenKeyValueStorage
{
    @NonNull
    private final SharedPreferences prefs;

    DralefenKeyValueStorageImpl(@NonNull Context app, @NonNull String pkg)
    {
        // MODE_PRIVATE keeps the file readable only by the calling app; instances built with the
        // same pkg share one underlying preferences file.
        prefs = app.getSharedPreferences(pkg, Context.MODE_PRIVATE);
    }

    DralefenKeyValueStorageImpl(@NonNull Context app, @NonNull String pkg, boolean ignored)
    {
        this(app, pkg);
    }

    @Override
    public synchronized void putBoolean(@NonNull String key, boolean value)
    {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after sees the new value but a crash can lose it.
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public synchronized boolean getBoolean(@NonNull String key, boolean defVal)
    {
        return prefs.getBoolean(key, defVal);
    }

    @Override
    public synchronized int getInt(@NonNull String key, int defVal)
    {
        return prefs.getInt(key, defVal);
    }

    @Override
    public synchronized void putInt(@NonNull String key, int value)
    {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public synchronized void putString(@NonNull String key, @Nullable String value)
    {
        // A null value removes the key, as SharedPreferences treats putString with null like
        // remove.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public synchronized String getString(@NonNull String key, String defVal)
    {
        // Returns defVal when the key is absent; throws ClassCastException if the key holds a
        // non-string value.
        return prefs.getString(key, defVal);
    }

    @Override
    public synchronized boolean contains(@NonNull String key)
    {
        return prefs.contains(key);
    }

    @Override
    public synchronized void remove(@NonNull String key)
    {
        prefs.edit().remove(key).apply();
    }
}
