/*
 * Opens the analytics events database and builds its single events table, then drops and rebuilds
 * that table when the schema version rises.
 */
package it.dralefen.sdk.internal.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of analytics events waiting for upload, creating its one table.
 */
class AnalyticsDatabaseHelper extends SQLiteOpenHelper {

    AnalyticsDatabaseHelper(Context context) {
        // The schema is at version 1, and raising it runs onUpgrade, which throws away every
        // stored event.
        super(context, "dralefen_analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row holds one event's JSON, its count of failed uploads, a status code and a text
        // timestamp; row ids grow automatically.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_DRALEFEN_ANALYTICS_EVENTS ("
                + "KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "KEY_EVENT_JSON TEXT, "
                + "KEY_FAILED_UPLOAD_COUNT INTEGER, "
                + "KEY_STATUS INTEGER, "
                + "KEY_TIMESTAMP TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TABLE_DRALEFEN_ANALYTICS_EVENTS");
        onCreate(db);
    }
}
