/*
 * Keeps a hierarchy walker aimed at the current root view and asks it to walk whenever that view's
 * tree reports a global layout. setRootView moves the single layout listener from the old root to
 * the new one and then retargets the walker, so a walker must be set first. detach runs the
 * subclass hook, unregisters the listener, cleans up the walker and drops every reference. Because
 * the listener and walker are nulled, the strategy must not be given a root view again after
 * detach. Subclasses decide when recording starts and stops and how it reacts to interface
 * activity.
 */
package com.mitetia.mobileReplay.recorder;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mitetia.mobileReplay.recorder.hierarchyWalker.HierarchyWalker;

abstract class CaptureStrategy {

    protected HierarchyWalker walker;
    protected InteractionDelayTracker scrollDelayTracker;
    protected CaptureStrategyContext context;
    protected View rootView;
    protected long scrollInterfaceInactivityPeriod;
    /**
     * A single listener instance is kept so that the same object can later be removed from the
     * observer it was added to.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            CaptureStrategy.this.onLayoutChange();
        }
    };

    protected CaptureStrategy(CaptureStrategyContext context, HierarchyWalker walker, InteractionDelayTracker scrollDelayTracker) {
        this.context = context;
        this.walker = walker;
        this.scrollDelayTracker = scrollDelayTracker;
    }

    /*
    * Cleans up from the last root view.  This is done to avoid possible memory leaks.
    * */
    void detach() {
        // The subclass hook runs first, while walker and rootView are still set.
        onDetach();
        // No longer need to be notified of layout changes
        if (rootView != null && rootView.getViewTreeObserver() != null) {
            // Below API 16 only the older removal method name is available.
            if (Build.VERSION.SDK_INT < 16) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        layoutListener = null;

        if (walker != null) {
            walker.cleanUp();
        }
        walker = null;
        rootView = null;
    }

    abstract void onDetach();

    /**
     * Moves the layout listener from the previous root view to the given one and
     * points the walker at it.
     */
    void setRootView(View view) {
        if (rootView != null) {
            if (Build.VERSION.SDK_INT < 16) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        rootView = view;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The walker gets the new root after the listener has moved, so the next layout callback
        // walks the new tree.
        walker.setRootView(view);

    }

    boolean requestWalk() {
        walker.requestWalk();
        // Always reports true; whether and when a walk happens is left to the walker.
        return true;
    }

    public void setWalker(HierarchyWalker walker) {
        this.walker = walker;
    }

    abstract boolean shouldRecord();

    abstract void startCapture();

    abstract void onInterfaceActivity();

    abstract void onInterfaceActivityEnded();

    abstract void stopCapture();

    void onLayoutChange() {
        walker.requestWalk();
    }

    public HierarchyWalker getWalker() {
        return walker;
    }
}
