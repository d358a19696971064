/*
 * Holds the searches a batch capture layer shows in an observable property, which the coordinator
 * sets after each load. It also exposes the storage manager it was built with.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.helpers.DralefenSearch;

import java.util.List;

/**
 * Batch capture layer view model
 */

class DralefenBatchCaptureLayerViewModel extends DralefenBaseLayerViewModel {

    private DralefenViewModelObservableProperty<List<DralefenSearch>> searchesProperty;

    public DralefenBatchCaptureSearchStorageManager getStorageManager() {
        return storageManager;
    }

    private final DralefenBatchCaptureSearchStorageManager storageManager;

    DralefenBatchCaptureLayerViewModel(DralefenBatchCaptureSearchStorageManager manager) {
        super();
        this.storageManager = manager;
    }

    /**
     * Created on first access; every later call returns the same instance, so setValue calls and
     * observers share one property.
     */
    DralefenViewModelObservableProperty<List<DralefenSearch>> getSearchesProperty() {
        if (this.searchesProperty == null) {
            this.searchesProperty = new DralefenViewModelObservableProperty<>();
        }
        return this.searchesProperty;
    }
}
