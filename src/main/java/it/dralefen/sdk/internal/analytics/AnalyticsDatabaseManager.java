/*
 * Stores analytics events as JSON rows in a SQLite table and answers which of them are still worth
 * uploading. A row counts as valid while its timestamp is newer than the retention cutoff, it has
 * failed fewer than five uploads and it is not marked queued; getEvents and hasValidEvents select
 * with exactly that rule. deleteInvalidEvents removes rows failing the first two parts of it. An
 * event's hit number is its row id, set when getEvents rebuilds it, and deleteEvents,
 * incrementFailCount and updateStatus all match rows by that number. Every public method is
 * synchronized on this instance and gets its database through getDatabase.
 */
package it.dralefen.sdk.internal.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDatabaseManager implements AnalyticsStorageManager {

    private static final String TAG = "Dralefen.Analytics";

    private static final int MAX_FAILED_UPLOAD_COUNT = 5;
    /**
     * KEY_STATUS values; rows marked queued by updateStatus with true are skipped by getEvents and
     * hasValidEvents until they are set back to unqueued.
     */
    private static final int STATUS_QUEUED = 1;
    private static final int STATUS_UNQUEUED = 0;

    private final Context context;
    /**
     * Created on first use in getDatabase rather than in the constructor.
     */
    private AnalyticsDatabaseHelper dbHelper;

    public AnalyticsDatabaseManager(final Context context) {
        super();

        // Store app context so manager can lazy-load database when ready for write/read activity
        this.context = context;
    }

    // utils

    private String getRetentionCutoff() {
        // events older than 30 days are no longer valid
        return String.valueOf(System.currentTimeMillis() - 2592000000L);
    }

    private SQLiteDatabase getDatabase() {
        if (dbHelper == null && context != null) {
            dbHelper = new AnalyticsDatabaseHelper(context);
        }

        // With a null context no helper is ever created and null comes back, so each caller does
        // nothing, getEvents returns an empty list and hasValidEvents false.
        return (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
    }

    @Override
    public synchronized void deleteAllEvents() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.delete("TABLE_DRALEFEN_ANALYTICS_EVENTS", null, null);
            db.close();
        }
    }

    @Override
    public synchronized void deleteEvents(final List<AnalyticsEvent> eventsToDelete) {
        if (eventsToDelete != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                for (AnalyticsEvent event : eventsToDelete) {
                    if (event != null) {
                        String where = "KEY_ID = ?";
                        // Rows are matched by KEY_ID, which getEvents copied into the event's hit
                        // number; an event never loaded from the database carries hit number 0.
                        String[] whereArgs = new String[]{ String.valueOf(event.getHitNumber()) };
                        db.delete("TABLE_DRALEFEN_ANALYTICS_EVENTS", where, whereArgs);
                    }
                }

                db.close();
            }
        }
    }

    @Override
    public synchronized void deleteInvalidEvents() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            // This is the complement of the age and fail-count parts of the valid selection: a row
            // stamped exactly at the cutoff, or with a fail count of 5, is deleted here and never
            // returned by getEvents. Queued status is not checked, so old queued rows are deleted
            // too.
            String selection = "KEY_TIMESTAMP <= " + getRetentionCutoff() +
                    " OR KEY_FAILED_UPLOAD_COUNT >= " + MAX_FAILED_UPLOAD_COUNT;
            String sort = "KEY_ID DESC";

            // Load results from query into a list
            List<Integer> itemsToDelete = new ArrayList<>();
            // Ids are collected and the cursor closed before any delete, so no row is removed
            // while the cursor is still reading the table.
            Cursor cursor = db.query("TABLE_DRALEFEN_ANALYTICS_EVENTS", null, selection, null, null, null, sort, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        itemsToDelete.add(cursor.getInt(cursor.getColumnIndex("KEY_ID")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // Iterate the list of items to delete.
            for (Integer i : itemsToDelete) {
                if (i != null) {
                    String where = "KEY_ID = " + i;
                    db.delete("TABLE_DRALEFEN_ANALYTICS_EVENTS", where, null);
                }
            }

            db.close();
        }
    }

    @Override
    public synchronized List<AnalyticsEvent> getEvents() {
        List<AnalyticsEvent> eventQueue = new ArrayList<>();

        // Load up the database:
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            String selection =
                    "KEY_TIMESTAMP > " + getRetentionCutoff() +
                    " AND KEY_FAILED_UPLOAD_COUNT < " + MAX_FAILED_UPLOAD_COUNT +
                    " AND KEY_STATUS != " + STATUS_QUEUED;
            String sort = "KEY_ID DESC";
            // The newest 1000 valid rows come first; older valid rows are only returned by a later
            // call, once newer ones have been deleted.
            String limit = String.valueOf(1000);

            // Query the database
            Cursor cursor = db.query("TABLE_DRALEFEN_ANALYTICS_EVENTS", null, selection, null, null, null, sort, limit);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Get the column indexes for each column, per row
                        int jsonColumn = cursor.getColumnIndex("KEY_EVENT_JSON");
                        int idColumn = cursor.getColumnIndex("KEY_ID");

                        // Get the id and json values
                        int hitNumber = cursor.getInt(idColumn);
                        String json = cursor.getString(jsonColumn);

                        // Convert the JSON string to an AnalyticsEvent object
                        if (json != null) {
                            // Rows whose JSON fails to parse are skipped but stay in the table.
                            AnalyticsEvent event = AnalyticsEvent.initWithJson(json, hitNumber);
                            if (event != null) {
                                eventQueue.add(event);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            db.close();
        }

        return eventQueue;
    }

    @Override
    public synchronized boolean hasValidEvents() {
        boolean hasEvents = false;

        // Load up the database:
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            String selection =
                    "KEY_TIMESTAMP > " + getRetentionCutoff() +
                    " AND KEY_FAILED_UPLOAD_COUNT < " + MAX_FAILED_UPLOAD_COUNT +
                    " AND KEY_STATUS != " + STATUS_QUEUED;
            String sort = "KEY_ID DESC";
            String limit = String.valueOf(1000);

            // Query the database
            Cursor cursor = db.query("TABLE_DRALEFEN_ANALYTICS_EVENTS", null, selection, null, null, null, sort, limit);
            if (cursor != null) {
                // Same selection and limit as getEvents, but it only counts rows, and only whether
                // the count is above zero is used.
                hasEvents = (cursor.getCount() > 0);
                cursor.close();
            }
        }

        return hasEvents;
    }

    @Override
    public synchronized void incrementFailCount(final List<AnalyticsEvent> events) {
        if (events != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                for (AnalyticsEvent event : events) {
                    if (event != null) {
                        String ID = "KEY_ID";
                        String COUNT = "KEY_FAILED_UPLOAD_COUNT";
                        // The increment is done in SQL, so no read is needed first; after the
                        // fifth failure a row drops out of getEvents and matches
                        // deleteInvalidEvents.
                        String sql = "UPDATE TABLE_DRALEFEN_ANALYTICS_EVENTS SET " + COUNT + " = " + COUNT + " + 1" + " WHERE " + ID + " = " + event.getHitNumber();
                        db.execSQL(sql);
                    }
                }

                db.close();
            }
        }
    }

    @Override
    public synchronized void storeEvent(final AnalyticsEvent event) {
        if (event != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    // The event's full JSON text is stored; its hit number is not taken from here
                    // but rebuilt from KEY_ID on load.
                    values.put("KEY_EVENT_JSON", event.toString());
                    values.put("KEY_FAILED_UPLOAD_COUNT", 0);
                    values.put("KEY_STATUS", STATUS_UNQUEUED);
                    // The timestamp is the time the event is stored, in epoch milliseconds, so it
                    // can be compared with the retention cutoff.
                    values.put("KEY_TIMESTAMP", System.currentTimeMillis());
                    // insertOrThrow reports insert failures as exceptions, which are logged here
                    // rather than passed up to the storing thread.
                    db.insertOrThrow("TABLE_DRALEFEN_ANALYTICS_EVENTS", null, values);
                } catch (Exception e) {
                    Logging.getInstance().e(TAG, "storeEvent: " + event.toString(), e);
                } finally {
                    db.close();
                }
            }
        }
    }

    @Override
    public synchronized void updateStatus(final List<AnalyticsEvent> events, boolean isQueued) {
        if (events != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                ContentValues update = new ContentValues();
                // One ContentValues is reused for every row, since all of them get the same
                // status.
                update.put("KEY_STATUS", (isQueued) ? STATUS_QUEUED : STATUS_UNQUEUED);

                for (AnalyticsEvent event : events) {
                    if (event != null) {
                        String table = "TABLE_DRALEFEN_ANALYTICS_EVENTS";
                        String where = "KEY_ID = " + event.getHitNumber();
                        db.update(table, update, where, null);
                    }
                }

                db.close();
            }
        }
    }
}
