/*
 * Turns a horizontal pager into a vertical one. Each touch event's x and y are swapped, scaled by
 * the view's aspect ratio, before the parent pager sees the event. Pages are laid out with
 * VerticalPage, which cancels the horizontal slide and moves them along y instead.
 */
package com.garbetor.tutorialpages.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class VerticalViewPager : VerticalViewPagerParent {

    constructor(context: Context) : super(context) {
        setPageTransformer(true, VerticalPage())

        overScrollMode = View.OVER_SCROLL_NEVER
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setPageTransformer(true, VerticalPage())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun getSwappedXY(motionEvent : MotionEvent): MotionEvent {
        // With width 1000 and height 2000, a touch at (200, 1000) becomes (500, 400), and swapping
        // again gives back (200, 1000).
        val x = (motionEvent.y / height * width)
        val y = (motionEvent.x / width * height)
        motionEvent.setLocation(x, y)
        return motionEvent
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val vertical = super.onInterceptTouchEvent(getSwappedXY(ev))
        // swap the coordinates back so the event is unchanged for other consumers
        getSwappedXY(ev)
        return vertical
    }

    /**
     * The event keeps its swapped coordinates here, unlike in onInterceptTouchEvent.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(getSwappedXY(ev))

    private class VerticalPage : PageTransformer {

        override fun transformPage(page: View, position: Float) {
            // Only pages within one page of the current one stay visible; the rest are made fully
            // transparent.
            when {
                position < -1 -> page.alpha = 0f
                position <= 1 -> {
                    page.alpha = 1f
                    page.translationX = page.width * -position
                    val yPosition = position * page.height
                    page.translationY = yPosition
                }
                else -> page.alpha = 0f
            }
        }
    }
}
