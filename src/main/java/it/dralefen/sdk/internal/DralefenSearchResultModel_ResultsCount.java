/*
 * Results-count row model: carries a fixed count set at construction and reports the adapter's
 * results-count view type.
 */
package it.dralefen.sdk.internal;

class DralefenSearchResultModel_ResultsCount extends DralefenSearchResultModel_Base {

    private final int count;

    DralefenSearchResultModel_ResultsCount(int count){
        this.count = count;
    }

    @Override
    int getViewType(){
        return DralefenSearchResultsAdapter.VIEW_TYPE_RESULTS_COUNT;
    }

    int getCount(){
        return this.count;
    }
}
