/*
 * Keeps the user's browsing history in two stores: a SQLite table HISTORY_DETAILS, reached through
 * the SqliteUtils singleton, whose rows hold a source, a type, a data string and a millisecond
 * timestamp, and a Realm database holding project guide and buying guide records. Callers turn a
 * product, a recommendation result or a store into a JSON string with the get*GsonString methods
 * or the StoreVO overload of insertHistory, then hand that string to insertHistory, which
 * refreshes the timestamp of a row with the same data or adds a new row. The SQLite readers return
 * rows newest first by last_access_time, and clearOldHistory drops rows older than 90 days. Guide
 * lists are read back from Realm for the last 30 days, capped at ten, and converted to Project
 * objects.
 */
package com.garbetor.search.history.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.persist.SqliteUtils;
import com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO;
import com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO;
import com.garbetor.home.network.certona.response.Media;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.home.network.uds.response.Rv;
import com.garbetor.pip.data.Project;
import com.garbetor.pip.data.ProjectDetails;
import com.garbetor.store.models.StoreVO;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HistoryUtils {

    private static final String TAG = "HistoryUtils";

    /**
     * Sets the History functionality Switch (on or off)
     *
     * @param enabled True, if enabled, else false.
     */
    public static void setHistoryStatus(boolean enabled) {
        // Stored under the "my_history_switch" key; isHistoryEnabled below does not read this
        // preference.
        SharedPrefUtils.addPreference("my_history_switch", enabled);
    }

    /**
     * Delete all the records of the History table which is 90 days old or more.
     */
    public static void clearOldHistory() {
        Calendar currentDate = new GregorianCalendar();
        //noinspection ResultOfMethodCallIgnored
        currentDate.getTime();
        // The cutoff is now minus 90 calendar days, done with Calendar arithmetic rather than a
        // fixed millisecond count, so a daylight saving change inside the window shifts it by an
        // hour; rows whose last_access_time is below this value in milliseconds are removed.
        currentDate.add(Calendar.DATE, -90);
        //noinspection ResultOfMethodCallIgnored
        currentDate.getTimeInMillis();
        // The cutoff is a long concatenated straight into the SQL text, so no bound argument is
        // needed.
        String delete = "DELETE FROM HISTORY_DETAILS WHERE last_access_time < " + currentDate.getTimeInMillis();
        SqliteUtils.getInstance(THDApplication.getInstance()).open().db.execSQL(delete);
    }

    /**
     * Gets all the top 10 PIP view history.
     *
     * @return All the top 10 PIP view from History
     */
    public static ArrayList<HistoryItem> getTopTenPIPViewHistory() {
        ArrayList<HistoryItem> pipViewHistoryList = new ArrayList<>();
        // The cursor is read by position, so the getString indexes below must follow the order of
        // this array: 0 contentId, 1 source, 2 type, 3 data, 4 timestamp.
        String[] columns = new String[]{"contentId", "history_source", "history_type", "history_data", "last_access_time"};
        String selection = "history_source =? ";
        String[] selectionArgs = new String[]{"PIP_VIEW"};
        String limit = "10";
        // The first query argument asks SQLite for distinct rows; with the source filter,
        // newest-first order and the limit, the result is at most the ten most recent PIP_VIEW
        // rows. The try-with-resources closes the cursor even when a read fails.
        try (
                Cursor cursor = SqliteUtils.getInstance(THDApplication.getInstance()).open().db.query(true, "HISTORY_DETAILS", columns, selection, selectionArgs, null, null, "last_access_time DESC", limit)
        ) {

            if (cursor.moveToFirst()) { // Check Cursor First
                do {
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.id = cursor.getString(0);
                    historyItem.history_source = cursor.getString(1);
                    historyItem.history_type = cursor.getString(2);
                    historyItem.history_data = cursor.getString(3);
                    historyItem.last_access_time = cursor.getString(4);
                    pipViewHistoryList.add(historyItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pipViewHistoryList;
    }

    /**
     * Gets the PIP view history that are not old than the given time.
     *
     * @param maxHistoryAge Max History Age to retrieve (Old History age to avoid)
     * @return All the PIP view from History.
     */
    public static List<String> getPIPViewHistory(long maxHistoryAge) {
        List<String> history = new ArrayList<>();
        String[] columns = new String[]{"contentId", "history_source", "history_type", "history_data", "last_access_time"};
        String limit = "10";
        try (
                Cursor cursor = SqliteUtils.getInstance(THDApplication.getInstance()).open().db.query(true, "HISTORY_DETAILS", columns, null, null, null, null, "last_access_time DESC", limit)
        ) {

            if (cursor.moveToFirst()) { // Check Cursor First
                do {
                    //check whether the event is older than maxHistoryAge
                    long currentTimeMillis = new Date().getTime();
                    // The timestamp is stored as text and parsed here; a value that is not a
                    // number throws, which the outer catch handles by ending the loop and
                    // returning the items gathered so far.
                    long eventTimeMillis = Long.parseLong(cursor.getString(4));
                    //if the event is older then skip over that event
                    if (currentTimeMillis - eventTimeMillis > maxHistoryAge) {
                        continue;
                    }
                    // PIP_VIEW rows hold JSON from the get*GsonString methods, so only the item id
                    // is taken from them; KEYWORD_SEARCH rows hold the raw search text, which is
                    // added as is. Rows of any other source add nothing.
                    if ("PIP_VIEW".equals(cursor.getString(1))) {
                        Gson gson = new Gson();
                        HistoryPIPData historyPIPData = gson.fromJson(cursor.getString(3), HistoryPIPData.class);
                        history.add(historyPIPData.getItemID());
                    } else if ("KEYWORD_SEARCH".equals(cursor.getString(1))) {
                        String keywordSearchResults = cursor.getString(3);
                        history.add(keywordSearchResults);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    public static void insertProjectGuideHistory(ProjectGuideDetailsVO projectGuideDetailsVO) {
        // Each write opens its own Realm instance from the shared configuration and closes it once
        // the transaction commits, so no instance is kept between calls.
        Realm realm = Realm.getInstance(getRealmConfig());
        if (realm != null && !realm.isClosed()) {
            realm.beginTransaction();
            // insertOrUpdate writes the guide record inside the transaction opened just above;
            // Realm requires the begin and commit pair around any write.
            realm.insertOrUpdate(projectGuideDetailsVO);
            realm.commitTransaction();
            realm.close();
        }
    }

    public static void insertBuyingGuideHistory(BuyingGuideDetailsVO buyingGuideDetailsVO) {
        // Same pattern as insertProjectGuideHistory, for buying guide records in the same Realm
        // file.
        Realm realm = Realm.getInstance(getRealmConfig());
        if (realm != null && !realm.isClosed()) {
            realm.beginTransaction();
            realm.insertOrUpdate(buyingGuideDetailsVO);
            realm.commitTransaction();
            realm.close();
        }
    }

    public static ArrayList<Project> getLast30DaysRVProjectGuide() {
        final int MAX_RECOMMENDED_BG_PG_SIZE = 10;
        final long ONE_DAY = 24 * 60 * 60 * 1000;
        // ONE_DAY is 86,400,000 ms, and because it is a long, 30 * ONE_DAY is computed in long
        // arithmetic as 2,592,000,000 ms, which would not fit in an int.
        final long days30 = 30 * ONE_DAY;

        Realm realm = Realm.getInstance(getRealmConfig());
        // Only records whose timeStamp falls within the last 30 days are kept, sorted newest first
        // so the cap below keeps the most recent ones.
        RealmResults<ProjectGuideDetailsVO> realmResults = realm.where(ProjectGuideDetailsVO.class)
                .greaterThan("timeStamp", new Date().getTime() - days30)
                .sort("timeStamp", Sort.DESCENDING)
                .findAll();

        ArrayList<Project> projects = new ArrayList<>();
        if (realmResults != null) {
            // Stops at ten projects even when more records match, or earlier when results run out.
            for (int i = 0; i < realmResults.size() && projects.size() < MAX_RECOMMENDED_BG_PG_SIZE; i++) {
                // copyFromRealm gives a detached copy, and its strings are read before realm.close
                // below, after which managed results can no longer be read.
                ProjectGuideDetailsVO projectGuideDetailsVO = realm.copyFromRealm(realmResults.get(i));
                String pgUrl = projectGuideDetailsVO.getPgurl();
                String pgTitle = projectGuideDetailsVO.getPgtitle();
                String pgImg = projectGuideDetailsVO.getPgimg();
                String pgSubTitle = projectGuideDetailsVO.getPgsubtitle();

                // Only URL, title, image and subtitle come from the stored record; every other
                // ProjectDetails argument is null.
                ProjectDetails projectObj = new ProjectDetails(pgUrl, null, pgTitle, pgImg, null, null, null,
                        null, null, null, null, null, pgSubTitle, null, null);

                projects.add(new Project(projectObj));
            }
        }
        // The instance opened at the top is closed here, once all results have been copied into
        // plain Project objects.
        realm.close();
        return projects;
    }

    public static ArrayList<Project> getLast30DaysRVBuyingGuide() {
        final int MAX_RECOMMENDED_BG_PG_SIZE = 10;
        final long ONE_DAY = 24 * 60 * 60 * 1000;
        final long days30 = 30 * ONE_DAY;

        Realm realm = Realm.getInstance(getRealmConfig());
        // Same 30-day, newest-first query as getLast30DaysRVProjectGuide, over buying guide
        // records; the results are still returned as Project objects.
        RealmResults<BuyingGuideDetailsVO> realmResults = realm.where(BuyingGuideDetailsVO.class)
                .greaterThan("timeStamp", new Date().getTime() - days30)
                .sort("timeStamp", Sort.DESCENDING)
                .findAll();

        ArrayList<Project> projects = new ArrayList<>();
        if (realmResults != null) {
            for (int i = 0; i < realmResults.size() && projects.size() < MAX_RECOMMENDED_BG_PG_SIZE; i++) {
                BuyingGuideDetailsVO buyingGuideDetailsVO = realm.copyFromRealm(realmResults.get(i));
                String pgUrl = buyingGuideDetailsVO.getPgurl();
                String pgTitle = buyingGuideDetailsVO.getPgtitle();
                String pgImg = buyingGuideDetailsVO.getPgimg();
                String pgSubTitle = buyingGuideDetailsVO.getPgsubtitle();

                ProjectDetails projectObj = new ProjectDetails(pgUrl, null, pgTitle, pgImg, null, null, null,
                        null, null, null, null, null, pgSubTitle, null, null);

                projects.add(new Project(projectObj));
            }
        }
        realm.close();
        return projects;
    }

    /**
     * Gets all the PIP view history.
     *
     * @return All the PIP view from History
     */
    public static ArrayList<HistoryItem> getAllHistory() {
        ArrayList<HistoryItem> pipViewHistoryList = new ArrayList<>();
        String[] columns = new String[]{"contentId", "history_source", "history_type", "history_data", "last_access_time"};
        String selection = "history_source =? ";
        String[] selectionArgs = new String[]{"PIP_VIEW"};
        // Same row mapping as getTopTenPIPViewHistory but with no limit, so every PIP_VIEW row is
        // returned, newest first.
        try (
                Cursor cursor = SqliteUtils.getInstance(THDApplication.getInstance()).open().db.query(true, "HISTORY_DETAILS", columns, selection, selectionArgs, null, null, "last_access_time DESC", null)
        ) {

            if (cursor.moveToFirst()) { // Check Cursor First
                do {
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.id = cursor.getString(0);
                    historyItem.history_source = cursor.getString(1);
                    historyItem.history_type = cursor.getString(2);
                    historyItem.history_data = cursor.getString(3);
                    historyItem.last_access_time = cursor.getString(4);
                    pipViewHistoryList.add(historyItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pipViewHistoryList;
    }

    /**
     * Insert the StoreVO in the history
     * @param context reference to the activity
     * @param currentStore StoreVO to be stored in the history
     */
    public static void insertHistory(Context context, StoreVO currentStore) {
        //Insert event into my History
        final String historyEntrySource = context.getString(R.string.source_store_view);
        final String historyEntryType = context.getString(R.string.type_store);
        Gson gson = new GsonBuilder().create();
        // The distance is zeroed and coordinates rounded before serializing, so the same store
        // gives the same JSON wherever the user was, letting the duplicate check in insertHistory
        // match an earlier row. This changes the caller's StoreVO object itself.
        StoreVO storeVO = (StoreVO) resetStoreDistance(currentStore);
        String item = gson.toJson(storeVO, StoreVO.class);
        insertHistory(historyEntrySource, historyEntryType, item);
    }

    /**
     * Insert into History table.
     */
    public static void insertHistory(final String HistorySource, final String HistoryType, final String HistoryData) {
        // Empty data is logged and dropped, so no row is written for a product whose JSON could
        // not be built.
        if (StringUtils.isEmpty(HistoryData)) {
            AppLogger.e(TAG, "Error in inserting a new History record");
            return;
        }

        // isHistoryEnabled returns true unconditionally, so this check never stops an insert.
        if (!HistoryUtils.isHistoryEnabled()) {
            return;
        }

        String id;

        SqliteUtils sqliteUtils;

        try {
            sqliteUtils = SqliteUtils.getInstance(THDApplication.getInstance());
            // Looks up the contentId of a row matched on history_data; an existing match means the
            // same item was seen before.
            try (Cursor cursor = sqliteUtils.open().selectByRowID("HISTORY_DETAILS", new String[]{"contentId"}, "history_data", HistoryData)) {
                // check any duplicate row present
                // if available just update the time stamp of the existing row
                // else insert a new row
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getString(0);
                } else {
                    // An empty id is the marker for no match, tested below to choose between
                    // update and insert.
                    id = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            if (!"".equals(id)) {

                AppLogger.i(TAG, "Updating the existing record time-stamp");
                ContentValues cv = new ContentValues();
                // A repeat view only moves last_access_time to now in milliseconds, as text, which
                // brings the row back to the top of newest-first reads and resets its 90-day
                // expiry.
                cv.put("last_access_time", String.valueOf(new Date().getTime()));
                sqliteUtils.open().updateByRowID("HISTORY_DETAILS", "contentId", id, cv);
            } else {

                AppLogger.i(TAG, "inserting a new record");
                ContentValues cv = new ContentValues();
                cv.put("history_source", HistorySource);
                cv.put("history_type", HistoryType);
                // The data is trimmed when stored, while the lookup above uses the string as
                // given.
                cv.put("history_data", HistoryData.trim());
                cv.put("last_access_time", String.valueOf(new Date().getTime()));
                sqliteUtils.open().db.insert("HISTORY_DETAILS", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the last access time of the given history record.
     *
     * @param contentId id of the history record
     */
    public static void updateHistoryAccessTime(String contentId) {
        try {
            String QUERY = "UPDATE HISTORY_DETAILS" +
                    " SET last_access_time" +
                    " = " + Calendar.getInstance().getTimeInMillis() +
                    " WHERE contentId = ?";
            SqliteUtils sqliteUtils = SqliteUtils.getInstance(THDApplication.getInstance());
            // This reaches the db field directly, without the open() call the other methods make
            // first.
            sqliteUtils.db.execSQL(QUERY, new Object[]{contentId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateHistoryData(String contentId, String value) {
        try {
            ContentValues cv = new ContentValues();
            // Only history_data is replaced; last_access_time stays as it was, so the row keeps
            // its place in newest-first order.
            cv.put("history_data", value);
            SqliteUtils.getInstance(THDApplication.getInstance()).open()
                    .updateByRowID("HISTORY_DETAILS", "contentId", contentId, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getHistoryTableSize() {
        SqliteUtils sqliteUtils = SqliteUtils.getInstance(THDApplication.getInstance());
        // Counts every row in the table, whatever its source.
        return sqliteUtils.getRecordCount("HISTORY_DETAILS");
    }

    public static void clearHistoryTable() {
        SqliteUtils sqliteUtils = SqliteUtils.getInstance(THDApplication.getInstance());
        // Removes every history row of every source; the Realm guide records are not touched.
        sqliteUtils.deleteAll("HISTORY_DETAILS");
    }

    /**
     * Allow four digits after decimal point.
     *
     * @return rounded values
     */
    public static StoreVO roundLatLongValues(StoreVO storeVO) {
        // The test is on the length of the latitude's text form. Example: 33.7 prints as "33.7",
        // length 4, so neither value changes; 33.748996 has length 9, so both latitude and
        // longitude are rounded to four places. The longitude is rounded only when the latitude's
        // text is long.
        if (Double.toString(storeVO.latitude).length() > 4) {
            storeVO.latitude = StringUtils.round(storeVO.latitude, 4);
            storeVO.longitude = StringUtils.round(storeVO.longitude, 4);
        }

        // The same object is changed in place and returned.
        return storeVO;
    }

    /**
     * Resets store distance.
     *
     * @return reset store object
     */
    public static Object resetStoreDistance(StoreVO store) {
        String DefaultStoreDistance = "0";
        // Sets distance to 0.0; the return type is Object, so callers cast back to StoreVO, as
        // insertHistory does.
        store.distance = Double.parseDouble(DefaultStoreDistance);
        return roundLatLongValues(store);
    }

    /**
     * Generate the Gson of the History Entry
     *
     * @return product gson string
     */
    public static String getProductGsonString(Product product) {
        if (product == null) {
            // A null product gives null, while a product without usable pricing gives an empty
            // string below; insertHistory stops early on empty data.
            return null;
        }
        HistoryPIPData historyPIPData = new HistoryPIPData();
        historyPIPData.setProductLabel(product.getSkus().getSku().getInfo().getProductLabel());
        historyPIPData.setBrandName(product.getSkus().getSku().getInfo().getBrandName());
        // Pricing comes from the first store SKU and falls back to the second only when the first
        // has none; with a single store SKU and no pricing the method returns "".
        Pricing pricing = ((StoreSku) product.getSkus().getSku().getStoreSkus().getStoreSku().get(0)).getPricing();
        if (pricing == null) {
            if (product.getSkus().getSku().getStoreSkus().getStoreSku().size() > 1) {
                pricing = ((StoreSku) product.getSkus().getSku().getStoreSkus().getStoreSku().get(1)).getPricing();
            } else {
                return "";
            }
        }
        // Each price field is copied only when present, leaving the others at whatever
        // HistoryPIPData holds by default.
        if (pricing != null && pricing.getUnitOriginalPrice() != null) {
            historyPIPData.setUnitOriginalPrice(pricing.getUnitOriginalPrice());
        }
        if (pricing != null && pricing.getUnitSpecialPrice() != null) {
            historyPIPData.setUnitSpecialPrice(pricing.getUnitSpecialPrice());
        }
        if (pricing != null && pricing.getOriginalPrice() != null) {
            historyPIPData.setOriginalPrice(pricing.getOriginalPrice());
        }
        if (pricing != null && pricing.getSpecialPrice() != null) {
            historyPIPData.setSpecialPrice(pricing.getSpecialPrice());
        }
        historyPIPData.setAverageRating(product.getSkus().getSku().getRatingsReviews().getAverageRating());
        historyPIPData.setTotalReviews(product.getSkus().getSku().getRatingsReviews().getTotalReviews());
        historyPIPData.setItemID(product.getSkus().getSku().getItemId());
        // Heights "145" and "300" pick the two media entries of those sizes; either URL is null
        // when no entry matches.
        historyPIPData.setImage145Url(getImageUrl(product, "145"));
        historyPIPData.setImage300Url(getImageUrl(product, "300"));
        historyPIPData.setUom(getPriceUnit(product.getSkus().getSku()));
        Gson gson = new GsonBuilder().create();
        return gson.toJson(historyPIPData);
    }

    /**
     * Generate the Gson of the History Entry
     *
     * @return product gson string
     */
    public static String getProductGsonStringFromCertonaRVProduct(com.garbetor.home.network.certona.productrecommendation.response.Product product) {
        if (product == null) {
            return null;
        }
        HistoryPIPData historyPIPData = new HistoryPIPData();
        historyPIPData.setBrandName(product.getBrand());
        // The brand "Unbranded", in any letter case, is stored as an empty string. Price fields
        // are not set on this path.
        if (product.getBrand() != null && product.getBrand().equalsIgnoreCase("Unbranded")) {
            historyPIPData.setBrandName("");
        }
        historyPIPData.setProductLabel(product.getProductName());
        historyPIPData.setAverageRating(product.getRating());
        historyPIPData.setTotalReviews(product.getReviews());
        historyPIPData.setItemID(product.getProductId());
        historyPIPData.setImage145Url(product.getImageUrl(145));
        historyPIPData.setImage300Url(product.getImageUrl(300));
        historyPIPData.setUom(product.getUom());
        Gson gson = new GsonBuilder().create();
        return gson.toJson(historyPIPData);
    }

    /**
     * Generate the Gson of the History Entry
     *
     * @return product gson string
     */
    public static String getProductGsonStringFromUdsRV(Rv rv) {
        if (rv == null) {
            return null;
        }
        HistoryPIPData historyPIPData = new HistoryPIPData();
        historyPIPData.setBrandName(rv.getBrand());
        if (rv.getBrand() != null && rv.getBrand().equalsIgnoreCase("Unbranded")) {
            historyPIPData.setBrandName("");
        }
        historyPIPData.setProductLabel(rv.getProductName());
        // Rating, reviews and product id are turned into text with String.valueOf, since
        // HistoryPIPData takes them as strings here.
        historyPIPData.setAverageRating(String.valueOf(rv.getRating()));
        historyPIPData.setTotalReviews(String.valueOf(rv.getReviews()));
        historyPIPData.setItemID(String.valueOf(rv.getProductId()));
        // replace the <SIZE> placeholder in the image url with 300
        String imageURL = rv.getImageURL();
        // Only the 300 image is set, and only when the URL holds the <SIZE> placeholder, which
        // becomes 300; other URLs leave the image unset.
        if (StringUtils.isNotEmpty(imageURL) && imageURL.contains("<SIZE>")) {
            historyPIPData.setImage300Url(imageURL.replace("<SIZE>", "300"));
        }
        Gson gson = new GsonBuilder().create();
        return gson.toJson(historyPIPData);
    }

    public static HistoryPIPData parseProduct(String historyGsonString) {
        Gson gson = new GsonBuilder().create();
        // Reads back the JSON written by the get*GsonString methods above.
        return gson.fromJson(historyGsonString, HistoryPIPData.class);
    }

    public static String getPriceUnit(Sku sku) {
        String pricingUnit = null;
        // When the first store SKU has no pricing the result is null, with no fallback, unlike
        // getProductGsonString.
        if (((StoreSku) sku.getStoreSkus().getStoreSku().get(0)).getPricing() == null) {
            return pricingUnit;
        }
        try {
            // Any exception while reading the first store SKU's unit falls back to the second
            // store SKU's pricing.
            pricingUnit = ((StoreSku) sku.getStoreSkus().getStoreSku().get(0)).getPricing().getUom();
        } catch (Exception e) {
            pricingUnit = ((StoreSku) sku.getStoreSkus().getStoreSku().get(1)).getPricing().getUom();
        }
        // The unit is always returned with a leading slash. Example: " sq. ft. " becomes "/sq.
        // ft."; an empty unit becomes "/" plus the prod_price_unit string resource.
        if (!StringUtils.isEmpty(pricingUnit)) {
            pricingUnit = "/" + pricingUnit.trim();
        } else {
            pricingUnit = "/" + THDApplication.getInstance().getString(R.string.prod_price_unit);
        }
        return pricingUnit;
    }

    private static String getImageUrl(Product product, String scale) {
        Media media = product.getSkus().getSku().getMedia();
        if (media != null) {
            // Returns the location of the first media entry whose height text equals scale
            // exactly; null when there is no media or no match.
            for (MediaEntry mediaEntry : media.getMediaEntry()) {
                String height = mediaEntry.getHeight();
                if (height.equals(scale)) {
                    return mediaEntry.getLocation();
                }
            }
        }
        return null;
    }

    private static RealmConfiguration getRealmConfig() {
        // Each call builds a new configuration, but the same name opens the same Realm file. When
        // the stored schema differs from version 1, deleteRealmIfMigrationNeeded wipes the file,
        // losing saved guides, instead of migrating it.
        return new RealmConfiguration.Builder()
                .name("thd.realm.recommended").schemaVersion(1).deleteRealmIfMigrationNeeded().build();
    }

    /**
     * Checks if History is enabled.
     *
     * @return the boolean
     */
    public static boolean isHistoryEnabled() {
        // Returns true unconditionally; the saved switch preference is not consulted.
        return true;
    }

}
