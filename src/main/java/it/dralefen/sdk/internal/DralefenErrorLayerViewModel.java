/*
 * Holds the error layer's six observable values. Each one is created lazily the first time its
 * getter is called and kept for the life of the view model. A getter returns the same property
 * instance on every later call, so an observer added through one call can be removed through
 * another. The fragment relies on this when it adds observers in onResume and removes them in
 * onPause.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

class DralefenErrorLayerViewModel extends DralefenBaseLayerViewModel {

    private DralefenViewModelObservableProperty<Bitmap> searchErrorImageProperty;
    private DralefenViewModelObservableProperty<Bitmap> systemErrorImageProperty;
    private DralefenViewModelObservableProperty<Integer> errorCodeProperty;
    private DralefenViewModelObservableProperty<String> errorHeadlineProperty;
    private DralefenViewModelObservableProperty<String> errorSubtitleProperty;
    private DralefenViewModelObservableProperty<Boolean> isSystemErrorProperty;

    /**
     * Creates the property on first use, and later calls return that same instance; every getter
     * below follows the same null check and creation pattern.
     */
    public DralefenViewModelObservableProperty<Integer> getErrorCodeProperty() {
        if (errorCodeProperty == null) {
            errorCodeProperty = new DralefenViewModelObservableProperty<>();
        }

        return errorCodeProperty;
    }

    public DralefenViewModelObservableProperty<String> getErrorHeadlineProperty() {
        if (errorHeadlineProperty == null) {
            errorHeadlineProperty = new DralefenViewModelObservableProperty<>();
        }

        return errorHeadlineProperty;
    }

    public DralefenViewModelObservableProperty<String> getErrorSubtitleProperty() {
        if (errorSubtitleProperty == null) {
            errorSubtitleProperty = new DralefenViewModelObservableProperty<>();
        }

        return errorSubtitleProperty;
    }

    /**
     * The error fragment treats a null value here the same as false and hides its alert icon only
     * for true.
     */
    public DralefenViewModelObservableProperty<Boolean> getIsSystemErrorProperty() {
        if (isSystemErrorProperty == null) {
            isSystemErrorProperty = new DralefenViewModelObservableProperty<>();
        }

        return isSystemErrorProperty;
    }

    public DralefenViewModelObservableProperty<Bitmap> getSearchErrorImageProperty() {
        if (searchErrorImageProperty == null) {
            searchErrorImageProperty = new DralefenViewModelObservableProperty<>();
        }

        return searchErrorImageProperty;
    }

    public DralefenViewModelObservableProperty<Bitmap> getSystemErrorImageProperty() {
        if (systemErrorImageProperty == null) {
            systemErrorImageProperty = new DralefenViewModelObservableProperty<>();
        }

        return systemErrorImageProperty;
    }
}
