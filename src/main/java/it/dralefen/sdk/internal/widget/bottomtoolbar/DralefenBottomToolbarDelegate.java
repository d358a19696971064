/*
 * Callback that receives the toolbar's button click events.
 */
package it.dralefen.sdk.internal.widget.bottomtoolbar;

public interface DralefenBottomToolbarDelegate {

    void onBottomToolbarEvent(
            DralefenBottomToolbar.DralefenBottomToolbarEvent dralefenBottomToolbarEvent);

}
