/*
 * A compound view showing one appliance: its image, brand, description, price, unit, MAP notice,
 * and star rating with review count. Every constructor inflates the layout and binds the child
 * views, so all properties work as soon as the view exists. The text properties read and write the
 * child TextViews directly and hold no copy of their own. isMapText swaps the price texts for the
 * MAP notice.
 */
package com.garbetor.graphpip.cards.appliancepackaging

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.ViewUtils
import com.garbetor.pip.views.cards.rating.StarRatingView

class ApplianceDetailsView : ConstraintLayout {

    /**
     * Assigned in initView, which each constructor calls.
     */
    private lateinit var applianceImageView: ImageView
    private lateinit var applianceBrandTextView: TextView
    private lateinit var applianceDescriptionTextView: TextView
    private lateinit var appliancePriceTextView: TextView
    private lateinit var appliancePriceUnitTextView: TextView
    private lateinit var applianceMapTextView: TextView
    private lateinit var applianceStarRating: StarRatingView
    private lateinit var applianceReviewCountTextView: TextView

    /**
     * Reads whatever the brand TextView currently holds, including text set on it by other code.
     */
    var applianceBrandText: CharSequence?
        get() = applianceBrandTextView.text
        set(value) {
            applianceBrandTextView.text = value
        }

    var applianceProductText: CharSequence?
        get() = applianceDescriptionTextView.text
        set(value) {
            applianceDescriptionTextView.text = value
        }

    var appliancePriceText: CharSequence?
        get() = appliancePriceTextView.text
        set(value) {
            appliancePriceTextView.text = value
        }

    var appliancePriceUnitText: CharSequence?
        get() = appliancePriceUnitTextView.text
        set(value) {
            appliancePriceUnitTextView.text = value
        }

    /**
     * Reads the MAP view's visibility, so the flag follows what is actually shown rather than a
     * stored value.
     */
    var isMapText: Boolean
        get() = applianceMapTextView.visibility == VISIBLE
        set(isMap) {
            ViewUtils.setViewVisible(applianceMapTextView, isMap)
            // MAP pricing suppresses the price and unit text views.
            ViewUtils.setViewVisible(appliancePriceTextView, !isMap)
            ViewUtils.setViewVisible(appliancePriceUnitTextView, !isMap)
        }

    /**
     * All three constructors end in initView, whichever one layout inflation or code uses.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Loads asynchronously at low priority; a failed load shows R.drawable.imagesunavailable.
     */
    fun setApplianceImage(imagePath: String) {
        Picasso.get()
            .load(imagePath)
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
            .into(applianceImageView)
    }

    /**
     * The rating and the review count share one visibility flag; when they are hidden, the earlier
     * rating and count are left unchanged.
     */
    fun setApplianceRating(
        currentRating: Float,
        maxRating: Float,
        reviewCount: String,
        ratingVisible: Boolean
    ) {
        ViewUtils.setViewVisible(applianceStarRating, ratingVisible)
        ViewUtils.setViewVisible(applianceReviewCountTextView, ratingVisible)
        if (ratingVisible) {
            applianceStarRating.setRating(currentRating, maxRating)
            applianceReviewCountTextView.text = reviewCount
        }
    }

    /**
     * Inflates into this view, then binds each child by id; the layout must contain every id
     * looked up here.
     */
    private fun initView(context: Context) {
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

}
