/*
 * Shows a view that plays one animation inside a container and reports when the animation ends.
 * show registers this item as the animation listener, attaches the animation, adds the view and
 * starts it. onAnimationEnd passes the item to the completion listener. hide cancels the
 * animation, detaches the listener and removes the view.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

abstract class BaseTapAnimationItem implements Animation.AnimationListener
{
    protected final Animation animation;
    protected final TapAnimationItemCompleteListener listener;
    protected final View view;
    /**
     * Set by the first show that gets past its checks and never reset, so an item is shown at most
     * once.
     */
    boolean started;

    BaseTapAnimationItem(Animation animation,
                         TapAnimationItemCompleteListener listener,
                         View view)
    {
        this.animation = animation;
        this.listener = listener;
        this.view = view;
    }

    void show(ViewGroup group)
    {
        // These checks come before started is set, so a call rejected here can be repeated later
        // with valid arguments.
        if (view == null || group == null) return;
        if (animation == null || started) return;
        started = true;
        animation.setAnimationListener(this);
        view.setAnimation(animation);
        group.addView(view);
        animation.start();
    }

    void hide(ViewGroup group)
    {
        if (animation != null) {
            animation.cancel();
            animation.setAnimationListener(null);
        }

        if (view != null && group != null) {
            group.removeView(view);
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (listener != null) {
            // The item passes itself, so the listener can tell which of several items finished.
            listener.onItemAnimationComplete(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
