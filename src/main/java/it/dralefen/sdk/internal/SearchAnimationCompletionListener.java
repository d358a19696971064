package it.dralefen.sdk.internal;

/**
 * Callback to listen to if search animation is complete.
 */
public interface SearchAnimationCompletionListener
{
    /**
     * Called when the search animation has finished animating.
     */
    void onSearchAnimationComplete();
}
