/*
 * Stores search records in SQLite and reads them back. Each search becomes one row in searches
 * plus child rows in search_errors, search_results and blobs, while its bitmap goes to a separate
 * image storage keyed by the search id. A write runs as one transaction per record and first
 * deletes any existing row with the same guid, relying on ON DELETE CASCADE to drop that row's
 * children. Reads query searches newest first, then rebuild each row's response from its results
 * and blobs, its request from the row's columns, and its errors. Every public method is
 * synchronized on this instance, and each mutating method sends a broadcast intent just before
 * returning true.
 */
package it.dralefen.sdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;
import it.dralefen.sdk.exception.storage.DralefenDatabaseException;
import it.dralefen.sdk.exception.storage.DralefenStorageException;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DralefenSearchHistoryManagerImpl implements DralefenSearchHistoryManager {

    private static final String TAG = "Dralefen.Storage";

    /**
     * Every method opens its database through getWritableDatabase, reads included, and close()
     * closes it.
     */
    DralefenSearchHistorySQLiteOpenHelper databaseHelper;
    /**
     * Keeps request bitmaps outside the database, addressed by the search's guid string.
     */
    DralefenImageStorage imageStorage;

    private final DateTimeUtils dateTimeUtils;
    private final JsonUtils jsonUtils;
    protected final Context context;

    /**
     * Returned by the insert helpers when they skip a null input; insertResult checks it from
     * insertBlob, while the loops in addOrUpdateRecordForSearchTask ignore it.
     */
    private static final long INVALID_ROW = -1;
    /**
     * Written into the domain column of every stored error; fetchErrors never reads it back.
     */
    private static final String DRALEFEN_SDK_ERROR_DOMAIN = "it.dralefen.sdk.error";
    private static final String ERROR_MESSAGE_INSERT = "Error inserting search";

    private static final boolean assertionsOff = true;

    /**
     * The database helper is passed in, but the image storage is created here from the context and
     * the storage type.
     */
    public DralefenSearchHistoryManagerImpl(Context context, DralefenSearchHistorySQLiteOpenHelper databaseHelper, DralefenImageStorageImpl.StorageType imageStorageType) {
        if (!assertionsOff && context == null) {
            throw new AssertionError();
        }
        if (!assertionsOff && databaseHelper == null) {
            throw new AssertionError();
        }

        this.context = context;
        this.databaseHelper = databaseHelper;
        this.imageStorage = new DralefenImageStorageImpl(context, imageStorageType);

        this.jsonUtils = new JsonUtils();
        this.dateTimeUtils = new DateTimeUtils();
    }

    @Override
    public synchronized boolean addOrUpdateRecordForSearchTask(DralefenSearch record) {
        // A record needs both a request and a response because both are dereferenced below;
        // without them nothing is written and no broadcast is sent.
        if (record == null) return false;
        if (record.getRequest() == null) return false;
        if (record.getResponse() == null) return false;

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (db != null) {
            try {
                // Everything up to setTransactionSuccessful is one transaction: if any insert
                // throws, endTransaction in the finally block rolls back the delete and all
                // inserts, so an older row with the same guid survives.
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put("guid", record.getId());
                // session_identifier is NOT NULL in the schema, so a missing session id is stored
                // as an empty string.
                values.put("session_identifier", nullToEmpty(record.getSessionId()));

                final DralefenSearchRequestInterface request = record.getRequest();
                // The anchor is stored as two nullable REAL columns, and buildRequest rebuilds it
                // only when both are non-null.
                values.put("request_anchor_x", request.getAnchor() != null ? request.getAnchor()[0] : null);
                values.put("request_anchor_y", request.getAnchor() != null ? request.getAnchor()[1] : null);
                values.put("request_country_code", request.getCountryCode());
                // The boolean is stored as an integer, and buildRequest reads it back as true only
                // for 1.
                values.put("request_demo_mode", request.isDemoMode());
                values.put("request_image_url", request.getImageUrl());
                values.put("request_language_code", request.getLanguageCode());
                // Stored in milliseconds. querySearches sorts on this column, and buildRequest
                // reads it as a long and formats it back into a date string.
                values.put("request_timestamp", dateTimeUtils.getTimestampMs(request.getTimestamp()));

                // Stored as the JSON object's string form and parsed back in buildRequest with
                // jsonUtils.toJsonObject.
                values.put("request_workflow_options", request.getWorkflowOptions() != null ? request.getWorkflowOptions().toString() : null);

                final DralefenSearchResponse response = record.getResponse();
                values.put("response_job_identifier", response.getJobId());
                // All tags are stored as one JSON array string; parseTags reads them back.
                values.put("response_tags", jsonUtils.toJsonArrayString(response.getTags()));

                // guid is UNIQUE, so a row already stored under this id is deleted first (its child
                // rows go through ON DELETE CASCADE) and the new row then replaces it.
                if (record.getId() != null) {
                    db.delete("searches", "guid = ?", new String[]{record.getId()});
                }
                // The new row id links the child rows below through their search column.
                final long searchId = insertRow(db, "searches", values);
                if (searchId < 0) {
                    throw new DralefenException(new DralefenError(DralefenErrorType.UNKNOWN, ERROR_MESSAGE_INSERT));
                }

                if (record.getErrors() != null) {
                    for (DralefenError error : record.getErrors()) {
                        // The long row id is narrowed to int for the child rows, and insertError
                        // skips null errors.
                        insertError(db, error, (int) searchId);
                    }
                }

                if (record.getResponse().getResults() != null) {
                    for (DralefenSearchResult result : record.getResponse().getResults()) {
                        // Each result first stores its items JSON in blobs, then a search_results
                        // row pointing at that blob. Null results, and results without items, are
                        // skipped.
                        insertResult(db, result, (int) searchId);
                    }
                }

                // The bitmap is saved asynchronously under the record id, started before the
                // commit. Its outcome is only logged, so a failed image save does not change the
                // return value.
                imageStorage.setImageAsync(record.getRequest().getBitmap(), record.getId(), new DralefenCompletionHandler() {
                    @Override
                    public void onCompletion(DralefenError error) {
                        Logging.getInstance().d(TAG, "addOrUpdateRecordForSearchTask: image storage success = " + (error == null));
                    }
                });

                // Without this call, endTransaction would roll back even on the success path.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Any exception ends here, including the DralefenException thrown for a negative
                // row id, and the rollback in finally still runs.
                Logging.getInstance().e(TAG, "addOrUpdateRecordForSearchTask: id = " + record.getId(), e);
                return false;
            } finally {
                db.endTransaction();
            }
        }

        // Reached only when the write succeeded or when no database was available.
        context.sendBroadcast(new Intent("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_ADDED"));
        return true;
    }

    @Override
    public synchronized boolean clearHistory() {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (db != null) {
            // Deleting every searches row also removes the rows in blobs, files, search_results
            // and search_errors through ON DELETE CASCADE, which works because the helper enables
            // foreign keys in onConfigure.
            db.delete("searches", null, null);
            // Images are removed asynchronously and the result is only logged; the method returns
            // true regardless.
            imageStorage.removeAllImages(new DralefenCompletionHandler() {
                @Override
                public void onCompletion(DralefenError error) {
                    Logging.getInstance().d(TAG, "clearHistory: image removal success = " + (error == null));
                }
            });
        }

        context.sendBroadcast(new Intent("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ALL_ITEMS_REMOVED"));
        return true;
    }

    @Override
    public synchronized void close() {
        // SQLiteOpenHelper reopens the database on the next getWritableDatabase call, so later
        // calls on this manager still work.
        databaseHelper.close();
    }

    @Override
    public synchronized boolean deleteRecordWithId(String searchId) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (db != null) {
            // The id is bound as a selection argument and child rows go by cascade. An unknown id
            // deletes nothing but still triggers the broadcast.
            db.delete("searches", "guid = ?", new String[]{searchId});
            // Passes a null bitmap with the flag set for this id; success is only logged.
            imageStorage.setImageAsync(null, searchId, true, new DralefenCompletionHandler() {
                @Override
                public void onCompletion(DralefenError error) {
                    Logging.getInstance().d(TAG, "deleteRecordWithId: image removal success = " + (error == null));
                }
            });
        }

        context.sendBroadcast(new Intent("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_REMOVED"));
        return true;
    }

    @Override
    public synchronized List<DralefenSearch> getMostRecentRecordsWithCount(int count) {
        // Rows come newest first, so a count of 5 returns the five latest searches. The count
        // becomes the SQL LIMIT, and SQLite treats a negative LIMIT as no limit.
        return querySearches((String) null, String.valueOf(count));
    }

    @Override
    public synchronized List<DralefenSearch> getRecordForId(String searchId) {
        // The id is quoted and escaped into the where clause rather than bound, and a null id
        // becomes the text null. guid is UNIQUE, so at most one row matches, but the result is
        // still a list.
        return querySearches("guid = " + DatabaseUtils.sqlEscapeString(String.valueOf(searchId)), null);
    }

    @Override
    public synchronized List<DralefenSearch> getRecords() {
        // No filter and no limit: the whole history, newest first.
        return querySearches((String) null, (String) null);
    }

    /**
     * Only the error code and details round-trip; fetchErrors maps the code back through
     * DralefenErrorType.fromCode.
     */
    private synchronized long insertError(SQLiteDatabase db, DralefenError error, int searchId) throws SQLiteException {
        if (error == null) {
            return INVALID_ROW;
        }

        ContentValues values = new ContentValues();
        values.put("search", searchId);
        values.put("code", error.getErrorCode());
        values.put("domain", DRALEFEN_SDK_ERROR_DOMAIN);
        values.put("message", error.getDetails());

        return db.insertOrThrow("search_errors", null, values);
    }

    /**
     * The blob is inserted before the result row because search_results.items is a foreign key to
     * blobs and foreign keys are enforced. Returns -1 without writing a result row when the result
     * or its items are null, or when the blob insert gives a negative id.
     */
    private synchronized long insertResult(SQLiteDatabase db, DralefenSearchResult result, int searchId) throws SQLiteException {
        if (result == null) {
            return INVALID_ROW;
        }

        if (result.getItems() == null) {
            return INVALID_ROW;
        }

        long blobId = insertBlob(db, result.getItems().toString(), searchId);
        if (blobId < 0) {
            return INVALID_ROW;
        }

        ContentValues values = new ContentValues();
        values.put("search", searchId);
        values.put("type", result.getType());
        values.put("dataset_identifier", result.getDatasetId());
        values.put("items", blobId);

        return db.insertOrThrow("search_results", null, values);
    }

    /**
     * The blob row also records its search id, so it is removed by cascade with its search.
     */
    private synchronized long insertBlob(SQLiteDatabase db, String data, int searchId) throws SQLiteException {
        if (data == null) {
            return INVALID_ROW;
        }

        ContentValues values = new ContentValues();
        values.put("search", searchId);
        values.put("data", data);

        return db.insertOrThrow("blobs", null, values);
    }

    /**
     * Looks up one blob by primary key and returns null when no row matches. Throws before
     * querying if the database is closed.
     */
    private synchronized String fetchBlob(SQLiteDatabase db, int blobId) throws DralefenStorageException {
        String data = null;

        if (!db.isOpen()) {
            throw new DralefenDatabaseException("database was closed before getting blob");
        }

        final String where = "id = " + blobId;
        final Cursor cursor = db.query("blobs", null, where, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndex("data"));
            }
            cursor.close();
        }

        return data;
    }

    /**
     * Builds one error per search_errors row with this search id and returns an empty list when
     * there are none. Throws before querying if the database is closed.
     */
    private synchronized List<DralefenError> fetchErrors(SQLiteDatabase db, int searchId) throws DralefenStorageException {
        final List<DralefenError> errors = new ArrayList<>();

        if (!db.isOpen()) {
            throw new DralefenDatabaseException("database was closed before getting errors");
        }

        String where = "search = " + searchId;
        Cursor cursor = db.query("search_errors", null, where, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int idxErrorCode = cursor.getColumnIndex("code");
                final int idxErrorMessage = cursor.getColumnIndex("message");

                do {
                    final int errorCode = cursor.getInt(idxErrorCode);
                    final String errorMessage = cursor.getString(idxErrorMessage);
                    errors.add(new DralefenError(DralefenErrorType.fromCode(errorCode), errorMessage));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return errors;
    }

    /**
     * The items column of each result row holds a blob id, which fetchBlob resolves and jsonUtils
     * parses into a JSONArray. The second constructor argument is passed as null.
     */
    private synchronized List<DralefenSearchResult> fetchResults(SQLiteDatabase db, int searchId) throws DralefenStorageException {
        final List<DralefenSearchResult> results = new ArrayList<>();

        if (!db.isOpen()) {
            throw new DralefenDatabaseException("database was closed before getting search results");
        }

        String where = "search = " + searchId;
        Cursor cursor = db.query("search_results", null, where, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int idxItems = cursor.getColumnIndex("items");
                final int idxType = cursor.getColumnIndex("type");
                final int idxDataset = cursor.getColumnIndex("dataset_identifier");
                do {
                    final int itemsId = cursor.getInt(idxItems);
                    final String itemsJson = fetchBlob(db, itemsId);
                    final JSONArray items = jsonUtils.toJsonArray(itemsJson);
                    final String type = cursor.getString(idxType);
                    final String datasetId = cursor.getString(idxDataset);
                    results.add(new DralefenSearchResult(items, null, datasetId, type));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return results;
    }

    /**
     * Query for search history items using optional filters.
     *
     * @param where Optional filter to determine which rows will be included in the result
     * @param limit Optional parameter to limit the number of returned results
     * @return A list of DralefenSearch items matching the query
     */
    synchronized List<DralefenSearch> querySearches(String where, String limit) {
        final List<DralefenSearch> results = new ArrayList<>();

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // With no database, an empty list is returned.
        if (db == null) return results;

        final Cursor cursor = db.query(
                "searches",                                 /* table */
                null,                                       /* columns */
                where,                                      /* selection */
                null,                                       /* selectionArgs */
                null,                                       /* groupby */
                null,                                       /* having */
                "request_timestamp DESC",                   /* orderBy */
                limit                                       /* limit */);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int idxId = cursor.getColumnIndex("id");
                final int idxJobId = cursor.getColumnIndex("response_job_identifier");
                final int idxTags = cursor.getColumnIndex("response_tags");
                final int idxGuid = cursor.getColumnIndex("guid");
                final int idxSessonId = cursor.getColumnIndex("session_identifier");

                DralefenSearch record;
                DralefenSearchRequestInterface request;
                DralefenSearchResponseInternal response;
                do {
                    final int searchId = cursor.getInt(idxId);
                    final String jobId = cursor.getString(idxJobId);
                    final String tagString = cursor.getString(idxTags);
                    final String id = cursor.getString(idxGuid);
                    final String sessionId = cursor.getString(idxSessonId);

                    // A storage exception while rebuilding one row is logged and skips only that
                    // row, so the returned list can be shorter than the number of rows matched.
                    try {
                        response = buildResponse(db, searchId, jobId, tagString);
                        // buildRequest reads columns from the cursor's current row, so it must run
                        // before moveToNext.
                        request = buildRequest(cursor, id);
                        record = new DralefenSearchTaskRecordImpl(fetchErrors(db, searchId), request, response, id, sessionId);
                        results.add(record);
                    } catch (DralefenStorageException e) {
                        Logging.getInstance().e(TAG, "unable to add search record", e);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return results;
    }

    /**
     * Combines the stored job id, the parsed tags and the rebuilt results into one response.
     */
    private synchronized DralefenSearchResponseInternal buildResponse(SQLiteDatabase db, int searchId, String jobId, String tagString) throws DralefenStorageException {
        final DralefenSearchResponseImpl response = new DralefenSearchResponseImpl();
        response.setJobId(jobId);
        response.setTags(parseTags(tagString));
        response.setResults(fetchResults(db, searchId));
        return response;
    }

    /**
     * For example, the stored string ["a","","b"] yields [a, b]. When toJsonArray returns null,
     * the list is empty.
     */
    private List<String> parseTags(String string) {
        final List<String> tags = new ArrayList<>();

        final JSONArray json = jsonUtils.toJsonArray(string);
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                final String tag = json.optString(i);
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        }

        return tags;
    }

    private synchronized DralefenSearchRequestInterface buildRequest(Cursor cursor, String id) {
        final int idxAnchorX = cursor.getColumnIndex("request_anchor_x");
        final int idxAnchorY = cursor.getColumnIndex("request_anchor_y");
        final int idxCountryCode = cursor.getColumnIndex("request_country_code");
        final int idxDemoMode = cursor.getColumnIndex("request_demo_mode");
        final int idxImageUrl = cursor.getColumnIndex("request_image_url");
        final int idxLanguageCode = cursor.getColumnIndex("request_language_code");
        final int idxTimestamp = cursor.getColumnIndex("request_timestamp");
        final int idxWorkflowOptions = cursor.getColumnIndex("request_workflow_options");

        // Demo mode is true only for the stored value 1; the column defaults to 0.
        final boolean demoMode = cursor.getInt(idxDemoMode) == 1;
        // isNull is checked so that a missing anchor stays null instead of reading as 0.
        final Float anchorX = cursor.isNull(idxAnchorX) ? null : cursor.getFloat(idxAnchorX);
        final Float anchorY = cursor.isNull(idxAnchorY) ? null : cursor.getFloat(idxAnchorY);
        final long timestamp = cursor.getLong(idxTimestamp);
        final String countryCode = cursor.getString(idxCountryCode);
        final String imageUrl = cursor.getString(idxImageUrl);
        final String languageCode = cursor.getString(idxLanguageCode);
        final String workflowOptions = cursor.getString(idxWorkflowOptions);

        // The completed request receives the image storage and the id, so its bitmap can be loaded
        // later rather than read here. The timestamp is passed as a formatted date string.
        return new DralefenCompletedSearchRequest.Builder(imageStorage, id, dateTimeUtils.getFormattedDateString(timestamp))
                .setAnchor(anchorX == null || anchorY == null ? null : new Float[]{anchorX, anchorY})
                .setCountryCode(countryCode)
                .setImageUrl(imageUrl)
                .setDemoMode(demoMode)
                .setLanguageCode(languageCode)
                .setWorkflowOptions(jsonUtils.toJsonObject(workflowOptions))
                .build();
    }

    /**
     * Throws SQLiteException on failure instead of returning -1. It is used only for the searches
     * row; the child rows call insertOrThrow directly.
     */
    long insertRow(SQLiteDatabase db, String tableName, ContentValues values) throws SQLiteException {
        return db.insertOrThrow(tableName, null, values);
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
