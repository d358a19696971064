/*
 * Watches its own vertical scrolling and calls the hosting activity, through ScrollEvent, whenever
 * a scroll brings the bottom of its content into view.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view whose content slides over the view above it; the screen that shows it, when it
 * is a {@link ScrollEvent}, hears when the content has been scrolled to its end.
 */
public class ParallaxScrollView extends ScrollView {

    /** What the screen hears of the scroll view. */
    public interface ScrollEvent {
        void onScrollCompleted();
    }

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires only on a real vertical move that puts the bottom edge at or past the child's
        // height: with 800 px visible and 2000 px of content, t reaching 1200 triggers it. The
        // context must itself be the activity implementing ScrollEvent.
        if (getChildCount() > 0 && t != oldt && t + getHeight() >= getChildAt(0).getHeight()
                && getContext() instanceof ScrollEvent) {
            ((ScrollEvent) getContext()).onScrollCompleted();
        }
    }
}
