/*
 * Resizes each row of a horizontal list to 85% of the list's width as its layout params are
 * checked, so the next row shows at the edge; vertical lists keep their rows' own widths.
 */
package com.garbetor.core.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager whose horizontal rows take most of the list's width, so that the next
 * row peeks in at the edge.
 */
public class AdjustableSizeLinearLayoutManager extends LinearLayoutManager {

    private static final float ROW_SHARE = 0.85f;

    public AdjustableSizeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Before the list is measured its width is 0, so rows keep their own width then. For
        // example, a 1000 px list gives rows 850 px wide.
        if (getOrientation() == HORIZONTAL && getWidth() > 0) {
            lp.width = (int) (getWidth() * ROW_SHARE);
        }
        return super.checkLayoutParams(lp);
    }
}
