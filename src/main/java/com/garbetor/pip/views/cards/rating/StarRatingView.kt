/*
 * Draws one five-pointed star per whole point of the maximum, each starSize wide with a gap
 * between stars, and sizes itself to fit that row. setRating clamps the value, asks for a new
 * layout because the star count can change, and redraws. Each star is first painted empty; the
 * filled paint is then drawn through a clip as wide as the part of the rating that falls on that
 * star.
 */
package com.garbetor.pip.views.cards.rating

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A product's rating as a row of stars, one for each point of the maximum, filled from the left
 * as far as the rating goes (3.5 of 5: three and a half stars filled).
 */
class StarRatingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var rating = 0f
    private var maxRating = 5f
    /**
     * Sizes are given in dp and converted to pixels once, so at density 2 a star is 28 px wide.
     */
    private val starSize = 14 * resources.displayMetrics.density
    private val gap = 2 * resources.displayMetrics.density
    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F96302") }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D6D6D6") }
    private val star = Path()

    /** The rating out of maxRating; one outside 0..maxRating is held to it. */
    fun setRating(rating: Float, maxRating: Float) {
        // A zero or negative maximum falls back to 5 stars.
        this.maxRating = if (maxRating > 0) maxRating else 5f
        this.rating = rating.coerceIn(0f, this.maxRating)
        contentDescription = "$rating of ${this.maxRating.roundToInt()}"
        requestLayout()
        invalidate()
    }

    /** The same, the rating rounded to the nearest half star when halfStars. */
    fun setRating(rating: Float, maxRating: Float, halfStars: Boolean) {
        // Doubling, rounding and halving gives steps of a half: 3.74 becomes 7.48, then 7, then
        // 3.5; 3.76 becomes 4.0.
        setRating(if (halfStars) (rating * 2).roundToInt() / 2f else rating, maxRating)
    }

    fun getRating(): Float = rating

    /**
     * The maximum is rounded to a whole number of stars, at least one: 4.6 gives 5 and 0.3 gives
     * 1.
     */
    private fun stars() = maxRating.roundToInt().coerceAtLeast(1)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five stars at density 2 need 5 × 28 + 4 × 4 = 156 px plus the horizontal padding.
        val width = (stars() * starSize + (stars() - 1) * gap).toInt() + paddingLeft + paddingRight
        val height = starSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until stars()) {
            val left = paddingLeft + i * (starSize + gap)
            star.reset()
            val radius = starSize / 2
            val cx = left + radius
            val cy = paddingTop + radius
            // Ten points alternate between the outer radius and 0.45 of it, 36° apart, starting
            // straight up at −90°.
            for (point in 0 until 10) {
                val r = if (point % 2 == 0) radius else radius * 0.45f
                val angle = Math.PI / 5 * point - Math.PI / 2
                val x = (cx + r * cos(angle)).toFloat()
                val y = (cy + r * sin(angle)).toFloat()
                if (point == 0) star.moveTo(x, y) else star.lineTo(x, y)
            }
            star.close()
            canvas.drawPath(star, empty)
            // For a rating of 3.5, the star at i = 3 gets a fill of 0.5 and is half clipped; the
            // star at i = 4 gets 0 and stays empty.
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0) {
                // save and restore keep each star's clip from narrowing the stars drawn after it.
                canvas.save()
                canvas.clipRect(left, paddingTop.toFloat(), left + starSize * fill, paddingTop + starSize)
                canvas.drawPath(star, filled)
                canvas.restore()
            }
        }
    }
}
