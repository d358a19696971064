/*
 * Holds the URL a web view layer shows, as an observable property created on first access so every
 * caller gets the same instance.
 */
package it.dralefen.sdk.internal;

class DralefenWebViewLayerViewModel extends DralefenBaseLayerViewModel {

    private DralefenViewModelObservableProperty<String> urlProperty;
    DralefenViewModelObservableProperty<String> getUrlProperty() {

        if (this.urlProperty == null) {
            this.urlProperty = new DralefenViewModelObservableProperty<String>();
        }

        return this.urlProperty;
    }
}
