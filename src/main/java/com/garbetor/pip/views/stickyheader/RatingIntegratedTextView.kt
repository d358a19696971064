/*
 * A TextView that treats each setText call as the title, then appends a rating line and a price
 * line from its own fields. The three setters store their value and reassign the stored title.
 * That rebuilds the whole text, so the setters may be called in any order and the display always
 * shows the latest values.
 */
package com.garbetor.pip.views.stickyheader

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garbetor.R
import java.text.DecimalFormat

/**
 * The sticky header's text: the page's title with its rating, as one formatted text.
 */
class RatingIntegratedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * The bare title as last given; the displayed text is rebuilt from it, never from getText(),
     * so lines are not appended twice.
     */
    private var title: CharSequence? = null
    private var totalRatings: Int = 0
    private var avgRating = 0f
    private var maxRating = 0
    private var price: String? = null

    /** The title; the rating (once the product has one) and the price follow it on their own lines. */
    override fun setText(text: CharSequence?, type: BufferType?) {
        title = text
        val content = SpannableStringBuilder(text ?: "")
        // A zero or negative average leaves the rating line out, even when a review count has been
        // set.
        if (avgRating > 0f) {
            // "#,###,###" groups thousands with the default locale's separator, so 12345 reviews
            // show as "12,345" in an English locale.
            content.append('\n').append(context.getString(R.string.sticky_header_rating, avgRating,
                maxRating.toFloat(), DecimalFormat("#,###,###").format(totalRatings)))
        }
        if (!price.isNullOrEmpty()) content.append('\n').append(price)
        super.setText(content, type)
    }

    /** The number of reviews. */
    fun setTotalRating(totalRatings: Int) {
        this.totalRatings = totalRatings
        // Assigning text calls setText with the stored title, which rebuilds the rating and price
        // lines with the new count.
        text = title
    }

    fun setRating(avgRating: Float, maxRating: Int) {
        this.avgRating = avgRating
        this.maxRating = maxRating
        text = title
    }

    fun setPrice(price: String?) {
        this.price = price
        text = title
    }
}
