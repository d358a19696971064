/*
 * Opens the app's SQLite database through one shared helper and offers table-level reads, updates,
 * counts and deletes. onCreate makes the three tables when the database file is first created. The
 * query methods take table and column names from the caller and bind only the values as arguments.
 * Cursors returned here belong to the caller, who must close them.
 */
package com.garbetor.core.utils.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database on the device: the guest's shopping list, its entries
 * (SHOPPING_LIST_ITEMS_LOOKUP) and the products they name (SHOPPING_LIST_ITEMS_PRODUCTS); the search
 * history (HISTORY_DETAILS: viewed products and stores, searches).
 */
public final class SqliteUtils extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "garbetor.db";
    private static final int DATABASE_VERSION = 1;
    private static SqliteUtils instance;
    /** The open database, once {@link #open()} was called. */
    public SQLiteDatabase db;

    private SqliteUtils(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SqliteUtils getInstance(Context context) {
        if (instance == null) {
            // Built once on the application context, so the helper holds no screen's context.
            instance = new SqliteUtils(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key, so the same product or keyword may be entered more than once.
        db.execSQL("CREATE TABLE SHOPPING_LIST_ITEMS_LOOKUP (productId TEXT, isProduct INTEGER, keyword TEXT, lastUpdatedTime TEXT)");
        // productId is the key, so a second plain insert of the same product fails.
        db.execSQL("CREATE TABLE SHOPPING_LIST_ITEMS_PRODUCTS (productId TEXT PRIMARY KEY, brandName TEXT, productLabel TEXT,"
                + " productQuantity INTEGER, productImageurl TEXT, productImageurl145 TEXT, productImageurl300 TEXT)");
        // AUTOINCREMENT never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE HISTORY_DETAILS (contentId INTEGER PRIMARY KEY AUTOINCREMENT, history_source TEXT,"
                + " history_type TEXT, history_data TEXT, last_access_time TEXT)");
    }

    /** Opens the database for reading and writing ({@link #db}). */
    public SqliteUtils open() {
        // The helper caches the opened database, so later calls get the same connection.
        db = getWritableDatabase();
        return this;
    }

    /** The given columns of the rows whose column holds the value. */
    public Cursor selectByRowID(String table, String[] columns, String column, String value) {
        // The value is bound to "?", while column is written into the where clause and must name a
        // column of the table. Example: column productId with value 42 reads the rows where
        // productId is '42'.
        return getReadableDatabase().query(table, columns, column + " = ?", new String[]{value}, null, null, null);
    }

    /** Sets the values of the row whose column holds the id. */
    public int updateByRowID(String table, String column, String id, ContentValues values) {
        // Returns the number of rows changed, which is 0 when no row holds the id.
        return getWritableDatabase().update(table, values, column + " = ?", new String[]{id});
    }

    /** The number of rows of the table. */
    public int getRecordCount(String table) {
        // queryNumEntries returns a long, which is cut to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }

    /** Deletes all rows of the table. */
    public void deleteAll(String table) {
        // A null where clause deletes every row.
        getWritableDatabase().delete(table, null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of the table that match the selection (its values as arguments), all or the given columns. */
    public Cursor selectFieldsFrom(String table, String[] columns, String selection, String[] selectionArgs) {
        return selectFieldsFrom(table, columns, selection, selectionArgs, null, null);
    }

    public Cursor selectFieldsFrom(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return selectFieldsFrom(table, columns, selection, selectionArgs, orderBy, null);
    }

    public Cursor selectFieldsFrom(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // Null columns read all columns and a null selection reads all rows; limit is text such as
        // "10", or null for no limit.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }
}
