/*
 * Opens fs_perf.db at schema version 1 and creates the operations table on first use;
 * PerfDataSqliteRepo writes to it through TABLE.
 */
package com.mitetia.mobileReplay.perfLog;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;

/** The performance log's database: one row per timed operation. */
public class PerfDb extends SQLiteOpenHelper {
    public static final String TABLE = "operations";

    @Inject
    public PerfDb(Application application) {
        super(application, "fs_perf.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys PerfDataSqliteRepo puts in its ContentValues.
        db.execSQL("CREATE TABLE operations (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, "
                + "operation_type TEXT, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
