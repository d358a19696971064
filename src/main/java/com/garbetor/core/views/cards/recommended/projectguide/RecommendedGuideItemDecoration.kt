/*
 * Adds even spacing around recommended guide items, in either a horizontal or a vertical list.
 */
package com.garbetor.core.views.cards.recommended.projectguide

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecommendedGuideItemDecoration @JvmOverloads constructor(
    private val spaceHeight: Int
    , private var isVertical: Boolean = false) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (isVertical) {
            // Only the first item gets leading space. Every item gets trailing space, so gaps stay
            // equal. With spaceHeight 8, the vertical list has 8 above the first item, 8 between
            // items and 8 below the last.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spaceHeight
            }
            outRect.right = spaceHeight
            outRect.left = spaceHeight
            outRect.bottom = spaceHeight
        } else {
            // The horizontal list works the same way along the x-axis. With spaceHeight 8, the
            // first item gets 8 on its left and every item gets 8 on its right, giving 8 at both
            // ends and 8 between neighbours.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spaceHeight
            }
            outRect.right = spaceHeight
            outRect.top = spaceHeight
            outRect.bottom = spaceHeight
        }
    }
}
