package it.dralefen.sdk.internal;

import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;

/**
 * UI data model for the preview of an errored search.
 */
class DralefenSearchHistoryModel_Error extends DralefenSearchHistoryModel_Base {

    private final DralefenSearch search;

    DralefenSearchHistoryModel_Error(DralefenSearch search) {
        this.search = search;
    }

    void loadImage(DralefenImageCallback imageCallback) {
        if (imageCallback == null) return;
        if (search == null) return;
        final DralefenSearchRequestInterface request = search.getRequest();

        // if we have a completed request, the image should be loaded from the storage async
        if (request instanceof DralefenCompletedSearchRequest) {
            ((DralefenCompletedSearchRequest) request).loadImageAsync(imageCallback);
        } else {
            // if this is an active request, the bitmap should be present
            imageCallback.onImageLoaded(request.getBitmap(), search.getId());
        }
    }

    String getId() {
        return search != null ? search.getId() : null;
    }

    DralefenSearch getSearch() {
        return search;
    }

    @Override
    int getViewType() {
        return 1;
    }
}
