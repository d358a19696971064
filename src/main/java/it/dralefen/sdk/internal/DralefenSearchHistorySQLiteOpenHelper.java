/*
 * Creates the search history schema and refuses upgrades. Foreign keys are switched on for each
 * connection, so deleting a searches row cascades to its blobs, files, results and errors.
 * onCreate builds all tables and indexes, then adds the request image columns with ALTER TABLE. An
 * upgrade throws instead of migrating data.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DralefenSearchHistorySQLiteOpenHelper extends SQLiteOpenHelper {

    DralefenSearchHistorySQLiteOpenHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Runs before onCreate and on every open; the ON DELETE CASCADE clauses and the manager's
        // insert order depend on it.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS meta ( version INTEGER PRIMARY KEY)");
        // request_timestamp is NOT NULL and holds the millisecond value the manager writes and
        // sorts on; request_demo_mode defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS searches ( id INTEGER PRIMARY KEY, guid TEXT NOT NULL UNIQUE, session_identifier TEXT NOT NULL, request_image_url TEXT, request_anchor_x REAL, request_anchor_y REAL, request_language_code TEXT, request_country_code TEXT, request_workflow_options TEXT, request_demo_mode INTEGER NOT NULL DEFAULT 0, request_timestamp REAL NOT NULL, response_job_identifier INTEGER, response_tags INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS blobs ( id INTEGER PRIMARY KEY, search INTEGER NOT NULL, data BLOB NOT NULL, FOREIGN KEY (search) REFERENCES searches(id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS files ( id INTEGER PRIMARY KEY, search INTEGER NOT NULL, path TEXT NOT NULL, FOREIGN KEY (search) REFERENCES searches(id) ON DELETE CASCADE)");
        // items points at a blobs row, so the blob must exist before its result row is inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_results ( id INTEGER PRIMARY KEY, search INTEGER NOT NULL, type TEXT NOT NULL, dataset_identifier TEXT NOT NULL, items INTEGER, FOREIGN KEY(search) REFERENCES searches(id) ON DELETE CASCADE, FOREIGN KEY(items) REFERENCES blobs(id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_errors ( id INTEGER PRIMARY KEY, search TEXT NOT NULL, code INTEGER NOT NULL, domain TEXT NOT NULL, message TEXT, FOREIGN KEY(search) REFERENCES searches(id) ON DELETE CASCADE)");
        // Supports the newest-first ordering used by every history query.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_searches_request_timestamp ON searches ( request_timestamp DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_searches_session_identifier ON searches ( request_timestamp DESC)");
        // With this cascade, deleting the referenced files row, or the blobs row referenced by the
        // thumbnail column below, deletes the search row itself.
        db.execSQL("ALTER TABLE searches ADD COLUMN request_image INTEGER REFERENCES files(id) ON DELETE CASCADE;");
        db.execSQL("ALTER TABLE searches ADD COLUMN request_image_thumbnail INTEGER REFERENCES blobs(id) ON DELETE CASCADE;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing databases at a lower version fail to open with this exception instead of being
        // migrated.
        if (oldVersion != newVersion) {
            throw new RuntimeException("Search history storage upgrade required.");
        }
    }
}
