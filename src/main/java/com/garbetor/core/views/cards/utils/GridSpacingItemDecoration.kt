/*
 * Splits the spacing between a row's cells by column, so every gap between neighbouring columns
 * comes out equal.
 */
package com.garbetor.core.views.cards.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing in pixels between the cells of a grid of spanCount columns, and around them when includeEdge. */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // Example with 3 columns and 30 px, includeEdge: left/right are 30/10, 20/20 and
            // 10/30, so inner gaps and edges are all 30. Without edges the values are 0/20, 10/10
            // and 20/0. Integer division can leave a pixel off.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            outRect.top = if (position < spanCount) spacing else 0
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            outRect.top = if (position >= spanCount) spacing else 0
        }
    }
}
