/*
 * Row model for a search that ended in error; it keeps the whole search so the row can report its
 * id and load the request image on demand.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.helpers.DralefenSearch;

class DralefenBatchCaptureListLayerModel_Error extends DralefenBatchCaptureListLayerModel_Base {

    private DralefenSearch search;

    DralefenBatchCaptureListLayerModel_Error(DralefenSearch search) {
        this.search = search;
    }

    @Override
    String getId() {
        return search != null ? search.getId() : null;
    }

    @Override
    int getViewType() {
        return 4;
    }

    /**
     * Does nothing without a callback or a search; otherwise it casts the request to a completed
     * request, which error searches must carry.
     */
    void loadImage(DralefenImageCallback imageCallback) {
        if (imageCallback == null) {
            return;
        }
        if (search == null) {
            return;
        }
        ((DralefenCompletedSearchRequest) search.getRequest()).loadImageAsync(imageCallback);
    }
}
