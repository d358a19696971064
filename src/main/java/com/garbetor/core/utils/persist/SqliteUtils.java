package com.garbetor.core.utils.persist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database on the device: the guest's shopping list, its entries
 * (SHOPPING_LIST_ITEMS_LOOKUP) and the products they name (SHOPPING_LIST_ITEMS_PRODUCTS).
 */
public final class SqliteUtils extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "garbetor.db";
    private static final int DATABASE_VERSION = 1;
    private static SqliteUtils instance;

    private SqliteUtils(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SqliteUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteUtils(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SHOPPING_LIST_ITEMS_LOOKUP (productId TEXT, isProduct INTEGER, keyword TEXT, lastUpdatedTime TEXT)");
        db.execSQL("CREATE TABLE SHOPPING_LIST_ITEMS_PRODUCTS (productId TEXT PRIMARY KEY, brandName TEXT, productLabel TEXT,"
                + " productQuantity INTEGER, productImageurl TEXT, productImageurl145 TEXT, productImageurl300 TEXT)");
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
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }
}
