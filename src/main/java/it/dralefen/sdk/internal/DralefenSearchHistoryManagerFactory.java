/*
 * Builds history storage managers, each backed by its own SQLite helper. Single-search history
 * uses the "SearchHistory" database and batch capture uses "BatchCapture", both at version 1. Each
 * call creates a new helper and a new manager.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

public class DralefenSearchHistoryManagerFactory {

    private static final String DB_NAME_SEARCH_HISTORY_SINGLE_DEFAULT = "SearchHistory";
    private static final String DB_NAME_SEARCH_HISTORY_BATCH_DEFAULT = "BatchCapture";

    private static final int VERSION_SEARCH_HISTORY_SINGLE_DEFAULT = 1;
    private static final int VERSION_SEARCH_HISTORY_BATCH_DEFAULT = 1;

    public DralefenSearchHistoryManager create(Context context) {
        // Only the single-search manager gets an image storage type, SEARCH_HISTORY; the batch
        // manager is given none.
        return new DralefenSearchHistoryManagerImpl(
                context,
                new DralefenSearchHistorySQLiteOpenHelper(context, DB_NAME_SEARCH_HISTORY_SINGLE_DEFAULT, VERSION_SEARCH_HISTORY_SINGLE_DEFAULT),
                DralefenImageStorageImpl.StorageType.SEARCH_HISTORY
        );
    }
    public DralefenBatchCaptureSearchStorageManagerImpl createBatchCaptureStorageManager(Context context) {
        return new DralefenBatchCaptureSearchStorageManagerImpl(
                context,
                new DralefenSearchHistorySQLiteOpenHelper(context, DB_NAME_SEARCH_HISTORY_BATCH_DEFAULT, VERSION_SEARCH_HISTORY_BATCH_DEFAULT)
        );
    }

}
