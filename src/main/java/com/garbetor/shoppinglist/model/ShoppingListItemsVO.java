/*
 * Models one guest-list entry and keeps it in two tables. The lookup table holds every entry with
 * its kind, keyword and time of change, and the products table holds each product's quantity, name
 * and images by productId. insert, update and delete find the entry's lookup row by its kind plus
 * its item id or keyword (where and whereArgs), and they stamp the change time into shared
 * preferences. The static reader joins both tables back into entries.
 */
package com.garbetor.shoppinglist.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbetor.THDApplication;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.persist.SqliteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a list: a product (by its item id, with its product info) or a free-form keyword. The
 * guest's shopping list keeps its entries in the device's database (SqliteUtils), latest change
 * first; each change stamps the list's time of change ("shopping_list_modified_epoch_time").
 */
public class ShoppingListItemsVO {

    private static final String LOOKUP = "SHOPPING_LIST_ITEMS_LOOKUP";
    private static final String PRODUCTS = "SHOPPING_LIST_ITEMS_PRODUCTS";
    private static final String MODIFIED_TIME = "shopping_list_modified_epoch_time";

    private boolean isProduct;
    private String keyword;
    /**
     * Set only for inserts that should be reported; null means insert reports nothing.
     */
    private ListsAnalyticsLayer listsAnalyticsLayer;
    private String itemId;
    private ShoppingListProductsInfoVO productInfo;
    private String lastUpdatedTime;

    public boolean isProduct() {
        return isProduct;
    }

    public void setProduct(boolean product) {
        isProduct = product;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ShoppingListProductsInfoVO getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ShoppingListProductsInfoVO productInfo) {
        this.productInfo = productInfo;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /** The analytics that an insert reports to ("list add"). */
    public void setListsAnalyticsLayer(ListsAnalyticsLayer listsAnalyticsLayer) {
        this.listsAnalyticsLayer = listsAnalyticsLayer;
    }

    /**
     * Puts the entry at the top of the guest's list: a product already on it gains this entry's
     * quantity (1 when none is given), a keyword already on it moves up. The entry's row id.
     */
    public long insert() {
        SQLiteDatabase db = database();
        // One time stamp serves both the lookup row and the list's change time, so the two agree.
        String now = String.valueOf(System.currentTimeMillis());
        if (isProduct) {
            // A missing info or a quantity below 1 counts as 1. An existing product row adds its
            // quantity, so an info quantity of 2 on a stored 3 writes 5.
            int quantity = productInfo == null || productInfo.getProductQuantity() < 1 ? 1 : productInfo.getProductQuantity();
            try (Cursor cursor = db.query(PRODUCTS, new String[]{"productQuantity"}, "productId = ?", new String[]{itemId}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    quantity += cursor.getInt(0);
                }
            }
            ContentValues product = new ContentValues();
            product.put("productId", itemId);
            product.put("productQuantity", quantity);
            if (productInfo != null) {
                product.put("brandName", productInfo.getBrandName());
                product.put("productLabel", productInfo.getProductLabel());
                product.put("productImageurl", productInfo.getProductImageurl());
                product.put("productImageurl145", productInfo.getProductImageurl145());
                product.put("productImageurl300", productInfo.getProductImageurl300());
            }
            // With CONFLICT_REPLACE, a row that clashes on a unique key is swapped out instead of
            // the insert failing.
            db.insertWithOnConflict(PRODUCTS, null, product, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Deleting the old lookup row first leaves one entry per item id or keyword and gives it
        // the new time, which puts it first in the reader's order.
        db.delete(LOOKUP, where(), whereArgs());
        ContentValues entry = new ContentValues();
        entry.put("productId", itemId);
        entry.put("isProduct", isProduct ? 1 : 0);
        entry.put("keyword", keyword);
        entry.put("lastUpdatedTime", now);
        // SQLiteDatabase.insert returns -1 when the row cannot be written.
        long row = db.insert(LOOKUP, null, entry);
        SharedPrefUtils.addPreference(MODIFIED_TIME, now);
        if (listsAnalyticsLayer != null) {
            listsAnalyticsLayer.setSku(itemId);
            listsAnalyticsLayer.trackEvent("list add");
        }
        return row;
    }

    /**
     * Changes the entry found by its item id (a product) or keyword with the values (a product's
     * "productQuantity", else its product info's quantity; a keyword's "keyword") and moves it up.
     * The number of entries changed.
     */
    public long update(ContentValues values) {
        SQLiteDatabase db = database();
        String now = String.valueOf(System.currentTimeMillis());
        ContentValues entry = new ContentValues();
        if (isProduct) {
            // Copying leaves the caller's values untouched. A product's changes go to its product
            // row, and its lookup row only gets the new time.
            ContentValues product = new ContentValues(values);
            if (productInfo != null && !product.containsKey("productQuantity")) {
                // Values without "productQuantity" and an info quantity of 4 write 4. With no
                // info, the values must hold at least one column, since SQLiteDatabase.update
                // rejects an empty set.
                product.put("productQuantity", productInfo.getProductQuantity());
            }
            db.update(PRODUCTS, product, "productId = ?", new String[]{itemId});
        } else {
            // For a keyword, the values go to the lookup row found by the old keyword: entry
            // "paint" updated with keyword "primer" becomes "primer".
            entry.putAll(values);
        }
        entry.put("lastUpdatedTime", now);
        // The count is of lookup rows only, so a product whose entry is absent reports 0 even when
        // its product row changed.
        long changed = db.update(LOOKUP, entry, where(), whereArgs());
        SharedPrefUtils.addPreference(MODIFIED_TIME, now);
        return changed;
    }

    /** Takes the entry (found by its item id or keyword) off the guest's list. The number of entries removed. */
    public long delete() {
        SQLiteDatabase db = database();
        if (isProduct) {
            // The product row goes with the entry, so a later insert of the same item counts its
            // quantity from that insert alone.
            db.delete(PRODUCTS, "productId = ?", new String[]{itemId});
        }
        long removed = db.delete(LOOKUP, where(), whereArgs());
        // The change time is stamped even when nothing was removed.
        SharedPrefUtils.addPreference(MODIFIED_TIME, String.valueOf(System.currentTimeMillis()));
        return removed;
    }

    /** The guest's list, latest change first; a product's entry with its product's stored name, quantity and images. */
    public static List<ShoppingListItemsVO> getShoppingListItemsFromDB() {
        List<ShoppingListItemsVO> items = new ArrayList<>();
        SQLiteDatabase db = database();
        // The join condition includes isProduct = 1, so keyword entries get null product columns.
        // rowid DESC puts the later insert first when two entries have equal times.
        try (Cursor cursor = db.rawQuery("SELECT l.productId, l.isProduct, l.keyword, l.lastUpdatedTime, p.brandName, p.productLabel,"
                + " p.productQuantity, p.productImageurl, p.productImageurl145, p.productImageurl300 FROM " + LOOKUP + " l LEFT JOIN "
                + PRODUCTS + " p ON l.isProduct = 1 AND p.productId = l.productId ORDER BY l.lastUpdatedTime DESC, l.rowid DESC", null)) {
            while (cursor.moveToNext()) {
                ShoppingListItemsVO item = new ShoppingListItemsVO();
                item.setItemId(cursor.getString(0));
                item.setProduct(cursor.getInt(1) == 1);
                item.setKeyword(cursor.getString(2));
                item.setLastUpdatedTime(cursor.getString(3));
                if (item.isProduct()) {
                    ShoppingListProductsInfoVO info = new ShoppingListProductsInfoVO();
                    info.setItemId(item.getItemId());
                    info.setBrandName(cursor.getString(4));
                    info.setProductLabel(cursor.getString(5));
                    // A product entry with no product row reads a quantity of 1, the same floor
                    // that insert uses.
                    info.setProductQuantity(cursor.isNull(6) ? 1 : cursor.getInt(6));
                    info.setProductImageurl(cursor.getString(7));
                    info.setProductImageurl145(cursor.getString(8));
                    info.setProductImageurl300(cursor.getString(9));
                    item.setProductInfo(info);
                }
                items.add(item);
            }
        }
        return items;
    }

    private String where() {
        // The kind is part of the match, so a keyword and a product id with the same text never
        // find each other's row.
        return isProduct ? "isProduct = 1 AND productId = ?" : "isProduct = 0 AND keyword = ?";
    }

    private String[] whereArgs() {
        return new String[]{isProduct ? itemId : keyword};
    }

    private static SQLiteDatabase database() {
        return SqliteUtils.getInstance(THDApplication.getInstance()).getWritableDatabase();
    }
}
