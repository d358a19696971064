package it.dralefen.sdk.internal;

/**
 * A {@link DralefenLayerPresentationStateChangedListener} is used to notify the starter of the Dralefen
 * SDK when the state of the presentation changes. For example when a new layer appears above the
 * base layer.
 */
public interface DralefenLayerPresentationStateChangedListener {

    /**
     * An overlay was displayed.
     */
    void onOverlayAdded();

    /**
     * An overlay was removed.
     */
    void onOverlayRemoved();
}
