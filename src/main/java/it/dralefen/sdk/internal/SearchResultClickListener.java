package it.dralefen.sdk.internal;

// click listener for product results
interface SearchResultClickListener {
    /**
     * Receives the adapter position of the tapped product result.
     */
    void onSearchResultClicked(int position);
}
