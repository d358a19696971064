/*
 * Measures every page the pager holds at the given width with no height limit, then fixes the
 * pager's own height to the tallest result.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager as tall as its tallest page (a pager's own height doesn't follow its pages'): the
 * hero card's pictures keep their proportions at the card's width, growing as they load.
 */
public class ResizableHeightViewPager extends ViewPager {

    public ResizableHeightViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, page.getMeasuredHeight());
        }
        // Example: pages measuring 300 and 450 px make the pager exactly 450 px tall. With no
        // pages, or all heights zero, the parent's own height spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
