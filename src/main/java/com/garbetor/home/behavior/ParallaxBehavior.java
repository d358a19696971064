/*
 * Makes the app bar expand again when an upward fling of the list nears its first item. The first
 * layout pass finds the list among the coordinator's children and attaches a scroll listener. That
 * listener tracks whether the list is flinging and the summed scroll distance, and near the top it
 * asks this behavior to fling the app bar open.
 */
package com.garbetor.home.behavior;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Parallax Behavior is used to apply the particular scrolling effect on the home card recycler
 * view.
 *
 */
public class ParallaxBehavior extends AppBarLayout.Behavior {

    private boolean listenerAttached;
    private RecyclerView recyclerView;
    private final String TAG = "ParallaxBehavior";
    private final String TAG2 = "HomeCardRecyclerView";
    private boolean isflinged;
    private int totalDisplacement = 0;

    public ParallaxBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, final AppBarLayout appBarLayout,
                                 final int layoutDirection) {
        // The lookup repeats on each layout until child index 2 is a RecyclerView, so the listener
        // is added only once.
        if (recyclerView == null) {
            View view = parent.getChildAt(2);
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        // SETTLING means the list is coasting after a fling, so the flag is true
                        // only then.
                        isflinged = newState == RecyclerView.SCROLL_STATE_SETTLING;
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Sum of all vertical deltas since the listener was added; upward scrolls
                        // give negative dy and pull it toward zero.
                        totalDisplacement = totalDisplacement + dy;
                        View view = recyclerView.getChildAt(0);
                        if (view != null) {
                            float headerHeight = view.getHeight();
                            // The first visible child's height is the threshold: with a 300 px
                            // child and a running total of 550, an upward fling does nothing until
                            // the total falls to 300 or below.
                            if (Math.abs(totalDisplacement) <= headerHeight && isflinged && dy < 0) {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                // Posted to the main looper so the fling runs after this scroll
                                // callback returns; the y velocity of -4000 flings the app bar
                                // open.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dy < 0) {
                                            onNestedFling(parent, appBarLayout, recyclerView, 0.0f, -4000.0f, false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
        return super.onLayoutChild(parent, appBarLayout, layoutDirection);
    }
}
