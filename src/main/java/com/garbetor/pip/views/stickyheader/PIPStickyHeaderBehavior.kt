/*
 * A CoordinatorLayout behavior for a LinearLayout header that listens only to vertical nested
 * scrolls. On every nested scroll step it sets the header's visibility by comparing the scrolling
 * view's scrollY with the header's height. synthesizeInitialScrollAction holds that rule, so a
 * caller can also apply it once before any scroll happens.
 */
package com.garbetor.pip.views.stickyheader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Behaviour of a page's sticky header (layout_behavior): hidden while the page's top shows, shown
 * once the page's scroll view has scrolled past the header's height.
 */
class PIPStickyHeaderBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<LinearLayout>(context, attrs) {

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: LinearLayout, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean {
        // Returning true only when the vertical bit is set means horizontal nested scrolls never
        // reach onNestedScroll.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: LinearLayout, target: View, dxConsumed: Int,
                                dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        // The consumed and unconsumed deltas are ignored; only the target's position after the
        // step matters, so fling and touch steps are handled alike.
        synthesizeInitialScrollAction(coordinatorLayout, child, target)
    }

    /** Shows or hides the header for the scroll view's present position, as a scroll would. */
    fun synthesizeInitialScrollAction(coordinatorLayout: CoordinatorLayout, child: LinearLayout, target: View) {
        // The test is strict: with a 120 px header, scrollY 120 keeps it hidden and 121 shows it.
        // INVISIBLE keeps the header's space in the layout, unlike GONE.
        child.visibility = if (target.scrollY > child.height) View.VISIBLE else View.INVISIBLE
    }
}
