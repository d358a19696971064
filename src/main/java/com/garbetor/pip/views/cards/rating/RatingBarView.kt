/*
 * Draws a single horizontal bar inside the padding: setRatingCount stores the clamped share,
 * updates the spoken description and asks for a redraw, and onDraw paints the full track with the
 * empty paint and then the filled part over it.
 */
package com.garbetor.pip.views.cards.rating

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * One star rating's share of a product's ratings as a bar, filled from the left as far as its
 * count goes of the total (40 of 100: two fifths filled).
 */
class RatingBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var share = 0f
    private val filled = Paint().apply { color = Color.parseColor("#F96302") }
    private val empty = Paint().apply { color = Color.parseColor("#D6D6D6") }

    /** The count of ratings of this bar's stars out of all ratings; none of none is an empty bar. */
    fun setRatingCount(count: Float, total: Float) {
        // A count above the total is clamped to a full bar (120 of 100 fills it all); a zero or
        // negative total gives an empty bar.
        share = if (total > 0) (count / total).coerceIn(0f, 1f) else 0f
        contentDescription = "${count.toInt()} of ${total.toInt()}"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val right = width - paddingRight.toFloat()
        val bottom = height - paddingBottom.toFloat()
        canvas.drawRect(paddingLeft.toFloat(), paddingTop.toFloat(), right, bottom, empty)
        // The filled width is the inner width times share: a width of 200 with padding 10 on each
        // side and a share of 0.4 ends at 10 + 180 × 0.4 = 82.
        canvas.drawRect(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + (right - paddingLeft) * share, bottom, filled)
    }
}
