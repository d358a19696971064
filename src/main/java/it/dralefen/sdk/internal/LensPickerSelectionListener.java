package it.dralefen.sdk.internal;

public interface LensPickerSelectionListener {
    /**
     * Only called with a non-empty lens id.
     */
    void onLensSelected(LensPickerItemView item, String lensTypeId);

    void onLensSelectionCancelled();
}
