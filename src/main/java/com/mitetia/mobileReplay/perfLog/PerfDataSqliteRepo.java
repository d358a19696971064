/*
 * Records how long operations took, one row per session id, operation type and duration, in
 * PerfDb's table. open must run before insertOperation, because insertOperation writes through the
 * database that open obtains. close releases it.
 */
package com.mitetia.mobileReplay.perfLog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;

import java.sql.SQLException;

/** Writes timed operations into PerfDb. */
public class PerfDataSqliteRepo implements PerfDataRepository {
    private final PerfDb perfDb;
    private SQLiteDatabase db;

    @Inject
    public PerfDataSqliteRepo(PerfDb perfDb) {
        this.perfDb = perfDb;
    }

    @Override
    public void open() throws SQLException {
        try {
            db = perfDb.getWritableDatabase();
        } catch (android.database.SQLException e) {
            // Android's unchecked SQLException is rewrapped as the checked java.sql.SQLException
            // that the method declares.
            throw new SQLException(e);
        }
    }

    @Override
    public void insertOperation(String sessionId, String operationType, long duration) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("operation_type", operationType);
        values.put("duration", duration);
        // insert returns -1 when the row could not be added.
        if (db.insert(PerfDb.TABLE, null, values) == -1) {
            throw new SQLException("Could not log " + operationType);
        }
    }

    @Override
    public void close() {
        perfDb.close();
    }
}
