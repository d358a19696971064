/*
 * Holds the loading layer's observable bitmap and tag list. Each is created on first access, so
 * the fragment and any producer calling the getters share one instance.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

class DralefenLoadingLayerViewModel extends DralefenBaseLayerViewModel {

	private DralefenViewModelObservableProperty<Bitmap> bitmapProperty;
	private DralefenViewModelDelayedListObservableProperty<String> tagsProperty;

	DralefenViewModelObservableProperty<Bitmap> getBitmapProperty() {
		if (bitmapProperty == null) {
			bitmapProperty = new DralefenViewModelObservableProperty<>();
		}
		return bitmapProperty;
	}

	DralefenViewModelDelayedListObservableProperty<String> getTagsProperty() {
		if (tagsProperty == null) {
			tagsProperty = new DralefenViewModelDelayedListObservableProperty<>(1000L);
		}
		return tagsProperty;
	}
}
