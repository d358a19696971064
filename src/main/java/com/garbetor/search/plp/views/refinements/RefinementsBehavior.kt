/*
 * Moves a refinements bar (a LinearLayout) and the view below it in step with nested scrolling
 * inside a CoordinatorLayout. Each scroll event shifts the bar by the consumed distance, clamped
 * between fully hidden above the coordinator's top and its resting position. It then places the
 * dependency view relative to the bar. With the EnableGraphQLInPLP feature active, scrolling down
 * and overscroll keep the dependency directly under the bar; otherwise fixed clamps to zero and to
 * the bar height are used.
 */
package com.garbetor.search.plp.views.refinements

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.garbetor.Environment

class RefinementsBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<LinearLayout>(context, attrs) {
    var context:Context
    init {
        this.context = context

    }

    /**
     * Accepts every nested scroll on any axis, so onNestedScroll is always called.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: LinearLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            refinementVw: LinearLayout,
            dependencyView: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int) {
        super.onNestedScroll(
                coordinatorLayout,
                refinementVw,
                dependencyView,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type)
        // min is the y where the bar sits wholly above the coordinator's top, and max is where its
        // top meets it; for example, a coordinator y of 0 and a bar height of 100 give -100 and 0.
        val min = coordinatorLayout.y - refinementVw.height
        val max = coordinatorLayout.y
        // A positive dyConsumed moves the bar up. For example, with height 100, bar y 0,
        // dependency y 100 and dy 30, the bar goes to max(-100, -30) = -30. The dependency then
        // goes to 70, and the bar is set to 70 - 100 = -30, keeping the two touching.
        if (dyConsumed > 0) {
            refinementVw.y = Math.max(min, refinementVw.y - dyConsumed)
            if (dependencyView.y > 0) {
                dependencyView.y = Math.max(0f, dependencyView.y - dyConsumed)
                refinementVw.y = dependencyView.y - refinementVw.height
            }
        } else if (dyConsumed < 0) {
            refinementVw.y = Math.min(max, refinementVw.y - dyConsumed)
            if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                // The dependency follows the bar's bottom edge only while part of the bar is
                // visible; a fully hidden bar leaves it in place.
                if (refinementVw.y > min) {
                    dependencyView.y = refinementVw.y + refinementVw.height
                }
            } else {
                // Without the flag, the bar is capped at y 0 and the dependency is kept at least
                // the bar's height down.
                if (refinementVw.y < 0) {
                    refinementVw.y = 0f
                }
                if (dependencyView.y < refinementVw.height) {
                    dependencyView.y = refinementVw.height.toFloat()
                }
            }
        } else if (dyConsumed == 0) {// for overscroll when it reaches top/bottom
            // With the flag, an unconsumed downward pull slides the bar down toward max and moves
            // the dependency with it.
            if (dyUnconsumed < 0 && Environment.isFeatureActive("EnableGraphQLInPLP")) {
                refinementVw.y = Math.min(max, refinementVw.y - dyUnconsumed)
                dependencyView.y = refinementVw.y + refinementVw.height

            } else if (!Environment.isFeatureActive("EnableGraphQLInPLP")) {
                // Without the flag, a dependency left above 0 is moved below a fully shown bar, or
                // to 0 if the bar is partly hidden.
                if (dependencyView.y < 0 && refinementVw.y == 0f) {
                    dependencyView.y = refinementVw.height.toFloat()
                } else if (dependencyView.y < 0 && refinementVw.y < 0) {
                    dependencyView.y = 0f
                }
            }
        }
    }
}
