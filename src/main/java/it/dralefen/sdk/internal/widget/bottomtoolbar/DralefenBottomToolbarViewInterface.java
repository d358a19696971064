/*
 * Display operations the toolbar exposes to callers: per-button visibility, rendering of a whole
 * state, and tooltip visibility or an animated fade.
 */
package it.dralefen.sdk.internal.widget.bottomtoolbar;

public interface DralefenBottomToolbarViewInterface {

    void setGalleryButtonVisibility(int visibility);

    void setHistoryButtonVisibility(int visibility);

    void renderState(DralefenBottomToolbarState state);

    void setTooltipAlphaAnimated(float alpha, long duration);

    void setTooltipVisibility(int visibility);

}
