/*
 * Shows a compact product rating card. It starts in a loading state and then turns into either a
 * rating summary or a prompt to write the first review. setupView shows the progress bar, hides
 * the review blocks and the recommend percentage, and clears the summary texts and stars.
 * populateReviewData and populateFirstReviewerView each override a hook of PIPRatingBaseCard and
 * hide the progress bar. They then fill or trim the layout that setupView prepared. The heading
 * and write-review click listeners are attached once in onInit; later steps only toggle the
 * heading's clickability.
 */
package com.garbetor.pip.views.cards.rating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetor.R
import com.garbetor.core.events.RatingsLoaded
import com.garbetor.core.events.UserReviewsReceivedEvent

import de.greenrobot.event.EventBus

class PIPRatingMinCard : PIPRatingBaseCard {
    override val stickToBorders = true

    override val cardLayoutId = R.layout.card_pip_rating_min

    override val cardIsTransparent = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInit() {
        super.onInit()
        // The listener stays attached for good, so setupView and populateFirstReviewerView switch
        // it on and off through isClickable instead of removing it.
        findViewById<TextView>(R.id.tv_review_heading).setOnClickListener { navigateToPDP(-1) }
        findViewById<TextView>(R.id.tv_write_review).setOnClickListener {
            // pipRatingItemData is nullable, so a tap before data is bound passes null rather than
            // failing here.
            launchWriteReview(pipRatingItemData?.pdpDataParcelable)
        }
    }

    override fun setupView() {
        setViewVisible(findViewById<ProgressBar>(R.id.pb_rating), true)
        setViewVisible(findViewById<ConstraintLayout>(R.id.cl_reviewmin), false)
        setViewVisible(findViewById<ConstraintLayout>(R.id.cl_reviewdetail), false)
        setViewVisible(findViewById<View>(R.id.divider3), true)
        setViewVisible(findViewById<ImageView>(R.id.ib_rightarrow), true)
        setViewVisible(findViewById<TextView>(R.id.tv_percent_recommend), false)
        findViewById<TextView>(R.id.tv_review_heading).isClickable = true
        findViewById<TextView>(R.id.tv_write_review).text = context.getText(R.string.pip_review_write_review)
        // Blanking the texts and zeroing the stars means values from earlier data are not shown
        // while the progress bar is visible.
        findViewById<TextView>(R.id.tv_rating_outof_full).text = ""
        findViewById<TextView>(R.id.tv_rating_full_totalcount).text = ""
        // Zero filled stars out of a maximum of 5, the same scale populateOverallRating uses.
        findViewById<StarRatingView>(R.id.starViewOverallRatingfull).setRating(0f, 5f)
    }

    override fun populateReviewData(reviews: UserReviewsReceivedEvent?, ratingCount: IntArray?) {
        setViewVisible(findViewById<ProgressBar>(R.id.pb_rating), false)
        setViewVisible(findViewById<ConstraintLayout>(R.id.cl_reviewmin), false)
        setViewVisible(findViewById<ConstraintLayout>(R.id.cl_reviewdetail), true)
        populateRecommendedPercentage(reviews)
        populateOverallRating(ratingCount)
    }

    override fun populateFirstReviewerView(barcodeExperience: Boolean) {
        setViewVisible(findViewById<ProgressBar>(R.id.pb_rating), false)
        setViewVisible(findViewById<View>(R.id.divider3), false)
        setViewVisible(findViewById<ImageView>(R.id.ib_rightarrow), false)
        // The heading cannot be tapped when there are no reviews, which matches hiding the divider
        // and the right arrow above.
        findViewById<TextView>(R.id.tv_review_heading).isClickable = false
        findViewById<TextView>(R.id.tv_write_review).text = context.getText(R.string.be_first_to_leave_review)
        if (barcodeExperience) {
            // Barcode mode posts RatingsLoaded with true and 0 to the default EventBus, and hides
            // the heading, the divider and the write-review link. The card is left nearly empty.
            EventBus.getDefault().post(RatingsLoaded(true, 0))
            findViewById<TextView>(R.id.tv_review_heading).visibility = View.GONE
            findViewById<View>(R.id.divider1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_write_review).visibility = View.GONE
            // Zero elevation removes the card's shadow, so the trimmed card sits flat.
            cardElevation = 0F
        }
    }

    private fun populateRecommendedPercentage(reviews: UserReviewsReceivedEvent?) {
        val recommendedPercent = retrieveRecommendedPercentage(reviews)
        findViewById<TextView>(R.id.tv_percent_recommend).text = recommendedPercent
        // setupView hid this view, so it becomes visible only once a percentage has been written
        // into it.
        setViewVisible(findViewById<TextView>(R.id.tv_percent_recommend), true)
    }

    private fun populateOverallRating(ratingCount: IntArray?) {
        val rating = retrieveOverallRating(ratingCount)
        findViewById<TextView>(R.id.tv_rating_outof_full).text = rating.outOfRating
        findViewById<TextView>(R.id.tv_rating_full_totalcount).text = rating.ratingCount
        // A null average falls back to 0f, so the card shows 0 of 5 stars rather than failing.
        findViewById<StarRatingView>(R.id.starViewOverallRatingfull).setRating(rating.avgRating ?: 0f, 5f)
    }
}
