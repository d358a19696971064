package it.dralefen.sdk.internal;

/**
 * Per-item counterpart of TapAnimationCompleteListener.
 */
interface TapAnimationItemCompleteListener {

    /**
     * Called when an animation item has finished its animation.
     *
     * @param animationItem    the animation item that has completed
     */
    void onItemAnimationComplete(BaseTapAnimationItem animationItem);
}
