/*
 * Immutable value object holding everything renderState needs: which of the three buttons to show,
 * the selected lens icon and the tooltip's string resource name. Its fields are final, so changing
 * the toolbar means building a new instance and rendering it again.
 */
package it.dralefen.sdk.internal.widget.bottomtoolbar;

import android.graphics.drawable.Drawable;

public final class DralefenBottomToolbarState {

    private final boolean enableSelectedLensButton;
    private final boolean enablePhotoGalleryButton;
    private final boolean enableSearchHistoryButton;
    /**
     * May be null, which clears the lens icon.
     */
    private final Drawable selectedLensDrawable;
    /**
     * A string resource name, not text: null or empty hides the tooltip, and a name with no
     * matching resource makes renderState throw.
     */
    private final String tooltipResName;

    public DralefenBottomToolbarState(boolean enableSelectedLensButton,
                                   boolean enablePhotoGalleryButton,
                                   boolean enableSearchHistoryButton,
                                   Drawable selectedLensDrawable,
                                   String tooltipResName) {
        this.enableSelectedLensButton = enableSelectedLensButton;
        this.enablePhotoGalleryButton = enablePhotoGalleryButton;
        this.enableSearchHistoryButton = enableSearchHistoryButton;
        this.selectedLensDrawable = selectedLensDrawable;
        this.tooltipResName = tooltipResName;
    }

    public Drawable getSelectedLensDrawable() {
        return selectedLensDrawable;
    }

    public String getTooltipResName() {
        return tooltipResName;
    }

    public boolean shouldEnablePhotoGalleryButton() {
        return enablePhotoGalleryButton;
    }

    public boolean shouldEnableSearchHistoryButton() {
        return enableSearchHistoryButton;
    }

    public boolean shouldEnableSelectedLensButton() {
        return enableSelectedLensButton;
    }

}
