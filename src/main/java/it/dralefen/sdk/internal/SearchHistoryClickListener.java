package it.dralefen.sdk.internal;

// click listener for search history results
interface SearchHistoryClickListener {
    /**
     * Receives the item's uuid, not a list position, so it stays valid if the history list
     * reorders.
     */
    void onSearchResultClicked(String uuid);
}
