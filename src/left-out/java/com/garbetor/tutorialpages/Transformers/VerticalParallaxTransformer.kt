/*
 * Moves and fades chosen child views of each page as a vertical pager scrolls, one ParallaxObject
 * per view. For each entry, the page position sets a vertical offset scaled by that entry's
 * divisor and, when asked, an alpha that drops as the page leaves center. An entry may also pin
 * the whole page against the pager's own horizontal slide.
 */
package com.garbetor.tutorialpages.Transformers

import android.view.View
import com.garbetor.tutorialpages.adapters.ParallaxObject
import com.garbetor.tutorialpages.adapters.VerticalViewPagerParent
import kotlin.math.pow

class VerticalParallaxTransformer(private val parallaxViews: List<ParallaxObject>) :
    VerticalViewPagerParent.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val pageHeight = page.height
        val pageWidth = page.width
        if (parallaxViews.isNotEmpty()) {
            //iterate through the views
            parallaxViews.forEach { parallaxObject ->
                //keep a record of view to be parallaxed view fade
                var alpha = 1f
                //keep a record of the parallax transition speed
                val alphaTransitionSpeed = parallaxObject.alphaTransitionSpeed
                val parallaxInverse = parallaxObject.inverseOfParallaxSpeed
                val reverseParallax = if (parallaxObject.isParallaxingWithDrag) -1 else 1
                //calculate the alpha to be set
                if (parallaxObject.requireAlphaFade) {
                    // Fade is symmetric about position 0 and not clamped: with speed 4, position
                    // 0.25 gives 1 - 1 = 0, position -0.1 gives 1 - 0.4 = 0.6, and farther
                    // positions go below zero.
                    alpha = if (position in 0.0..1.0) {
                        //means it just moved to next page
                        1-(position * alphaTransitionSpeed)
                    } else {
                        //means it will move to next page
                        1+(position * alphaTransitionSpeed)
                    }
                }
                // Each viewId has to exist on the page, since the result is used directly.
                val similarViews = page.findViewById<View>(parallaxObject.viewId)
                // pageHeight / parallaxInverse is integer division, so the divisor must be
                // nonzero; height 1000, divisor 3 and position 0.5 give 0.5 * 333 = 166.5, negated
                // when isParallaxingWithDrag is set.
                similarViews.translationY = (position * (pageHeight / parallaxInverse)) * reverseParallax
                similarViews.alpha = alpha
                if (parallaxObject.keepObjectInPlace) {
                    // These cancel the pager's sideways shift and move the page along y instead,
                    // the same way VerticalPage does.
                    page.translationX = -position * pageWidth
                    page.translationY = position * pageHeight
                }
            }
        }
    }

    private fun cubicBezierCurveY(
        t: Float,
        p1: Float,
        p2: Float,
        p3: Float,
        p4: Float
    ): Float {
        return (1 - t).toDouble().pow(3.0).toFloat() * p1 +
                3 * (1 - t).toDouble().pow(2.0).toFloat() * t * p2 + 3 * (1 - t) * t.toDouble()
            .pow(2.0).toFloat() * p3 +
                +t.toDouble().pow(3.0).toFloat() * p4
    }
}
