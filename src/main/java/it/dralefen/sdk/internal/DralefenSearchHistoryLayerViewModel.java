/*
 * Holds the list of history models and an integer view state as observable properties, each
 * created lazily on its first get. Every caller then shares the same instance, and the fragment
 * observes both.
 */
package it.dralefen.sdk.internal;

import java.util.List;

class DralefenSearchHistoryLayerViewModel extends DralefenBaseLayerViewModel {

    private DralefenViewModelObservableProperty<List<DralefenSearchHistoryModel_Base>> items;
    private DralefenViewModelObservableProperty<Integer> viewState;


    DralefenViewModelObservableProperty<List<DralefenSearchHistoryModel_Base>> getItems() {
        if (items == null) {
            items = new DralefenViewModelObservableProperty<>();
        }
        return items;
    }

    DralefenViewModelObservableProperty<Integer> getViewState() {
        if (viewState == null) {
            viewState = new DralefenViewModelObservableProperty<>();
        }
        return viewState;
    }
}
