package it.dralefen.sdk.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Owns the layer back stack and its extra surfaces: a fullscreen layer, a preview layer and
 * overlays. Coordinators drive every layer transition through this interface.
 */
public interface DralefenLayerPresentationController {
    /**
     * Pushes the fragment referenced to by 'layer' onto the back stack.
     *
     * @param layer
     * the fragment stub that provides the DralefenBaseLayerFragment to be added to the
     * back stack
     */
    void pushLayer(DralefenLayer layer);

    /**
     * Removes the top fragment from the back stack.
     */
    void popLayer();

    /**
     * Removes all but the root fragment of the back stack.
     */
    void popToRoot();

    /**
     * Presents the fullscreen layer referenced to by 'layer'
     *
     * @param layer
     * the fragment stub that provides the fullscreen DralefenBaseLayerFragment
     */
    void presentFullscreenLayer(@NonNull DralefenLayer layer);

    /**
     * Dismisses the fullscreen layer
     *
     * @param returnToRoot
     * a boolean param to signify if on dismissal of the current fullscreen layer
     * all layers except the root layer should be popped as well.
     */
    void dismissFullScreenLayer(boolean returnToRoot);

    /**
     * Displays the child view of the the layer fragment at the top of the stack, as
     * a preview layer.
     * @param fragment
     * the preview layer fragment to show
     */
    void showPreviewLayer(DralefenProductPreviewLayerFragment fragment);

    /**
     * Dismisses the preview layer being presented.
     */
    void dismissPreviewLayer();

    /**
     * Returns the root view that should be used for DralefenOverlays
     * @return
     * the root view that should be used for DralefenOverlays
     */
    View getRootView();

    /**
     * Returns the layer fragment that is at the top of the stack.
     * @return
     * the layer fragment at the top of the stack.
     */
    DralefenBaseLayerFragment getTopLayerFragment();


    /**
     * Returns the fullscreen layer fragment that is currently being presented if there is one
     * currently being presented.
     * @return
     * the fullscreen layer fragment that is currently being presented if there is one
     * currently being presented
     */
    DralefenBaseLayerFragment getFullScreenFragment();

    /**
     * Displays an overlay on top of all layers and preview layer
     *
     * @param overlay
     * the DralefenOverlayViewModel that will drive the creation of the overlay
     */
    void displayOverlay(DralefenOverlayViewModel<Fragment> overlay);

    /**
     * Tell the layer presentation controller that its proactiveSearchWebView has failed to load
     */
    void proactiveSearchDidFail();

}
