/*
 * Shows one appliance's image, brand, description, price with its unit or a MAP text in their
 * place, and a star rating with a review count. Every constructor inflates the layout into this
 * view and stores its child views in the lateinit fields. The getters and setters then read and
 * write those child views directly. setMapText switches the price views and the MAP view as a
 * pair, and isMapText reads that choice back from the MAP view's visibility.
 */
package com.garbetor.pip.views.cards.appliancepackaging

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.ViewUtils
import com.garbetor.pip.views.cards.rating.StarRatingView

class PIPApplianceDetailsView : ConstraintLayout {

    /**
     * These are assigned in initView, which every constructor calls, so they are set before any
     * public method can run.
     */
    private lateinit var applianceImageView: ImageView
    private lateinit var applianceBrandTextView: TextView
    private lateinit var applianceDescriptionTextView: TextView
    private lateinit var appliancePriceTextView: TextView
    private lateinit var appliancePriceUnitTextView: TextView
    private lateinit var applianceMapTextView: TextView
    private lateinit var applianceStarRating: StarRatingView
    private lateinit var applianceReviewCountTextView: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.pip_appliance_details, this)

        applianceImageView = findViewById(R.id.appliance_image_view)
        applianceBrandTextView = findViewById(R.id.appliance_brand_name_text_view)
        applianceDescriptionTextView = findViewById(R.id.appliance_description_text_view)
        appliancePriceTextView = findViewById(R.id.appliance_price_text_view)
        appliancePriceUnitTextView = findViewById(R.id.appliance_unit_text_view)
        applianceMapTextView = findViewById(R.id.appliance_map_text_view)
        applianceStarRating = findViewById(R.id.appliance_star_rating_view)
        applianceReviewCountTextView = findViewById(R.id.appliance_review_count_text_view)
    }

    fun getApplianceBrandText(): CharSequence? {
        return applianceBrandTextView.text
    }

    fun getApplianceProductText(): CharSequence? {
        return applianceDescriptionTextView.text
    }

    fun getAppliancePriceText(): CharSequence? {
        return appliancePriceTextView.text
    }

    fun getAppliancePriceUnitText(): CharSequence? {
        return appliancePriceUnitTextView.text
    }

    fun setApplianceBrandText(brandText: CharSequence?) {
        applianceBrandTextView.text = brandText
    }

    /**
     * Fills the description view, the same one
     * getApplianceProductText reads.
     */
    fun setApplianceProductText(productText: CharSequence?) {
        applianceDescriptionTextView.text = productText
    }

    fun setAppliancePriceText(priceText: CharSequence?) {
        appliancePriceTextView.text = priceText
    }

    fun setAppliancePriceUnitText(priceUnitText: CharSequence?) {
        appliancePriceUnitTextView.text = priceUnitText
    }

    /**
     * This reflects the last setMapText call: it is true only while the MAP view is VISIBLE, and
     * any hidden state reads as false.
     */
    fun isMapText(): Boolean {
        return applianceMapTextView.visibility == VISIBLE
    }

    // Shows the MAP text in place of the price and its unit
    fun setMapText(isMap: Boolean) {
        // These three calls show either the MAP text or the price with its unit, never both; for
        // example, setMapText(false) hides the MAP view and shows the price and unit.
        ViewUtils.setViewVisible(applianceMapTextView, isMap)
        ViewUtils.setViewVisible(appliancePriceTextView, !isMap)
        ViewUtils.setViewVisible(appliancePriceUnitTextView, !isMap)
    }

    fun setApplianceImage(imagePath: String) {
        // Picasso loads the image off the main thread and shows the imagesunavailable drawable if
        // the load fails.
        val creator = Picasso.get().load(imagePath).error(R.drawable.imagesunavailable).priority(Picasso.Priority.LOW)
        creator.into(applianceImageView)
    }

    fun setApplianceRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean) {
        ViewUtils.setViewVisible(applianceStarRating, ratingVisible)
        ViewUtils.setViewVisible(applianceReviewCountTextView, ratingVisible)
        // When ratingVisible is false, both views are only hidden, so the previous rating and
        // count stay in them.
        if (ratingVisible) {
            applianceStarRating.setRating(currentRating, maxRating)
            applianceReviewCountTextView.text = reviewCount
        }
    }
}
