/*
 * Row model for the header of a successful search. It holds the request, a title taken from the
 * first mapped result, the search id and the number of mapped results, all fixed in the
 * constructor, and reports view type 2.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;

class DralefenBatchCaptureListLayerModel_Header extends DralefenBatchCaptureListLayerModel_Base {

    private String title, searchId;
    private DralefenSearchRequestInterface request;
    private int resultCount;

    DralefenBatchCaptureListLayerModel_Header(DralefenSearchRequestInterface request, String title, String searchId, int resultCount) {
        this.request = request;
        this.title = title;
        this.searchId = searchId;
        this.resultCount = resultCount;
    }

    @Override
    int getViewType() {
        return 2;
    }

    @Override
    public String getId() {
        return searchId;
    }

    public int getResultCount() {
        return resultCount;
    }

    public DralefenSearchRequestInterface getRequest() {
        return request;
    }

    public String getTitle() {
        return title;
    }
}
