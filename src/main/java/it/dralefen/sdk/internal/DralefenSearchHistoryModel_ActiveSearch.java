/*
 * Holds a search that is still in progress for the history list, exposing its in-memory bitmap and
 * its id under view type 3.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import it.dralefen.sdk.helpers.DralefenSearch;

/**
 * UI data model for the preview of a currently active search.
 */
class DralefenSearchHistoryModel_ActiveSearch extends DralefenSearchHistoryModel_Base {

    private final DralefenSearch search;

    DralefenSearchHistoryModel_ActiveSearch(DralefenSearch search) {
        this.search = search;
    }

    /**
     * A null search gives null; otherwise the request must be non-null.
     */
    Bitmap getBitmap() {
        return search != null ? search.getRequest().getBitmap() : null;
    }

    String getId() {
        return search != null ? search.getId() : null;
    }

    @Override
    int getViewType() {
        return 3;
    }
}
