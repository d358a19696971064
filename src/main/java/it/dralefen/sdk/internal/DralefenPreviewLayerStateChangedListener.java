/*
 * Callback contract with three no-argument events for a preview layer.
 */
package it.dralefen.sdk.internal;

public interface DralefenPreviewLayerStateChangedListener {
    void onError();

    void onPreviewShown();

    void onDismiss();
}
