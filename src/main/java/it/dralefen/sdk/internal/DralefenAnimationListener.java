/*
 * Abstract adapter whose subclasses are still full Animation.AnimationListener instances.
 */
package it.dralefen.sdk.internal;

import android.view.animation.Animation;

/**
 * An animation listener whose callbacks do nothing, so users override only the ones they need.
 */
public abstract class DralefenAnimationListener implements Animation.AnimationListener {

    /**
     * The empty bodies mean that a callback a subclass does not override is ignored, not treated
     * as an error.
     */
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
