/*
 * Once inflated, takes its first child as the ViewPager and posts a ViewPagerSwipedEvent with the
 * new position on every page change; getViewPager hands the pager to the screen.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.garbetor.core.events.ViewPagerSwipedEvent;

import de.greenrobot.event.EventBus;

/**
 * A frame around a {@link ViewPager} (its first child) that doesn't clip it, so the pages beside
 * the current one show at its edges; a swipe to another page is told on the event bus
 * ({@link ViewPagerSwipedEvent}).
 */
public class ViewPagerContainer extends FrameLayout {

    private ViewPager viewPager;

    public ViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, pages drawn beyond the pager's bounds would be cut off at its edges.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put the ViewPager first; any other first child makes this cast fail.
        viewPager = (ViewPager) getChildAt(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Posted for every selection change, including setCurrentItem called from code,
                // not only for a finger swipe.
                EventBus.getDefault().post(new ViewPagerSwipedEvent(position, false));
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
