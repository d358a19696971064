/*
 * Holds the thumbnail view passed in at construction and creates each observable property on first
 * access. Because the instance is then reused, the fragment's add and remove observer calls act on
 * the same property objects. The tags property is a delayed list property constructed with 1000.
 */
package it.dralefen.sdk.internal;

/* package */ class DralefenListLayerViewModel extends DralefenBaseLayerViewModel {


    private TapAnimationView thumbnailView;
    private DralefenViewModelObservableProperty<DralefenListLayerState> searchStateProperty;
    private DralefenViewModelDelayedListObservableProperty<String> tagsProperty;

    /* Package */ DralefenListLayerViewModel(final TapAnimationView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    DralefenViewModelObservableProperty<DralefenListLayerState> getSearchStateProperty() {
        if (searchStateProperty == null) {
            searchStateProperty = new DralefenViewModelObservableProperty<>();
        }
        return searchStateProperty;
    }

    DralefenViewModelDelayedListObservableProperty<String> getTagsProperty() {
        if (tagsProperty == null) {
            tagsProperty = new DralefenViewModelDelayedListObservableProperty<>(1000);
        }
        return tagsProperty;
    }

    TapAnimationView getThumbnailView() {
        return thumbnailView;
    }
}
