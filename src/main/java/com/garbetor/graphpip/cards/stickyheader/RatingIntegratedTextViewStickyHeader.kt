/*
 * A vertical stack of three text views built in code: title, rating line and price. The rating
 * line is recomputed from the stored average, maximum and formatted review count whenever
 * setTotalRating or setRating changes one of them.
 */
package com.garbetor.graphpip.cards.stickyheader

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.R
import java.text.DecimalFormat

/**
 * The graph page's sticky header text: the product's name, its rating with the number of reviews,
 * and its price.
 */
class RatingIntegratedTextViewStickyHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleTextView = TextView(context)
    private val ratingTextView = TextView(context)
    private val priceTextView = TextView(context)
    private var totalRatings = ""
    private var avgRating = 0f
    private var maxRating = 0f

    init {
        orientation = VERTICAL
        titleTextView.id = R.id.text_sticky_header_title
        titleTextView.maxLines = 2
        ratingTextView.id = R.id.text_sticky_header_rating
        priceTextView.id = R.id.text_sticky_header_price
        addView(titleTextView)
        addView(ratingTextView)
        addView(priceTextView)
    }

    /** The number of reviews, a whole number as text. */
    fun setTotalRating(totalRatings: String) {
        // Text that isn't a whole number within Long range becomes empty. A number is grouped in
        // threes with the default locale's separator, so "12345" gives "12,345".
        this.totalRatings = totalRatings.toLongOrNull()?.let { DecimalFormat("#,###,###").format(it) } ?: ""
        showRating()
    }

    fun setText(text: CharSequence) {
        titleTextView.text = text
    }

    fun setRating(avgRating: Float, maxRating: Float) {
        this.avgRating = avgRating
        this.maxRating = maxRating
        showRating()
    }

    fun setPrice(price: String) {
        priceTextView.text = price
    }

    private fun showRating() {
        // An average of zero or less blanks the whole line. A review count set before any rating
        // therefore stays hidden until setRating supplies an average above zero.
        ratingTextView.text = if (avgRating > 0f)
            context.getString(R.string.sticky_header_rating, avgRating, maxRating, totalRatings)
        else ""
    }
}
