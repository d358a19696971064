/*
 * Counts app launches: Android creates the provider during process start-up, and onCreate
 * increments a stored launch count. None of the data methods serve content: query, getType and
 * insert return null, and delete and update return 0.
 */
package it.dralefen.sdk.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import it.dralefen.sdk.internal.util.Logging;

/**
 * This class is used to count how often an app that contains the SDK has been launched.
 */
public class DralefenLaunchContentProvider extends ContentProvider
{

    /**
     * Stays null if onCreate ran without a context.
     */
    public DralefenUserPreferences userPreferences;

    @Override
    public boolean onCreate()
    {
        // Without a context no preferences object is built and the count is not incremented.
        if (getContext() != null)
        {
            userPreferences = new DralefenUserPreferencesImpl(getContext());
            userPreferences.incrementAppLaunchCount();
        }
        // Logged on every onCreate, whether or not the count was incremented.
        Logging.getInstance().d("Dralefen.Analytics", "'App Launch - success' event is disabled!");
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings)
    {
        return 0;
    }

}
