package it.dralefen.sdk.internal;

import java.util.List;

/**
 * Interface to listen to if search history items are loaded.
 */
interface SearchHistoryLoadingListener {
    /**
     * This will be called when search history items are loaded.
     *
     * @param searchHistoryModels List of search history models loaded from the database.
     */
    void onSearchHistoryItemsLoaded(List<DralefenSearchHistoryModel_Base> searchHistoryModels);
}
