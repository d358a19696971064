/*
 * Fills a product rating card from review data. setupView shows a loading state.
 * populateReviewData then draws the overall rating, the per-star breakdown, the recommend
 * percentage and up to maxReviewCount review rows. populateFirstReviewerView shows the no-reviews
 * prompt instead. When the event flags the barcode experience, the summary is hidden, only two
 * reviews are listed, and taps post FocusViewEvent(17) instead of calling navigateToPDP. The click
 * handlers set in onInit read isBarcodeExperience at tap time, so they follow whatever the latest
 * populate call stored.
 */
package com.garbetor.graphpip.cards.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.events.FocusViewEvent
import com.garbetor.core.events.RatingsLoaded
import com.garbetor.core.events.UserReviewsReceivedEvent
import com.garbetor.core.events.ViewCreated
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.pip.views.cards.rating.RatingBarView
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.review.network.response.v2.Result
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.card_pip_rating.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

class RatingCard : RatingBaseCard {

    /**
     * Set from the latest review event. It decides whether taps on the heading and on review rows
     * post FocusViewEvent(17) or call navigateToPDP.
     */
    private var isBarcodeExperience: Boolean = false
    /**
     * Caps the number of review rows, 3 by default; populateReviewData lowers it to 2 for the
     * barcode experience before the list is built.
     */
    private var maxReviewCount = 3

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

    override val cardLayoutId = R.layout.card_pip_rating
    override val cardIsTransparent = false
    override val stickToBorders = true

    override fun onInit() {
        super.onInit()

        // The heading passes -1, which lies outside the 1-based positions that review rows pass to
        // navigateToPDP.
        tv_review_heading.setOnClickListener {
            if (isBarcodeExperience) {
                EventBus.getDefault().post(FocusViewEvent(17))
            } else {
                navigateToPDP(-1)
            }
        }
        tv_write_review.setOnClickListener {
            launchWriteReview(pipRatingItemData?.pdpDataParcelable)
        }
    }

    /**
     * Puts the card in its loading state: the spinner is shown, the review details and recommend
     * line are hidden, and the totals are cleared, with the overall stars reset to 0 of 5.
     */
    override fun setupView() {
        setViewVisible(pb_rating, true)
        setViewVisible(cl_reviewdetail, false)
        setViewVisible(divider3, true)
        setViewVisible(ib_rightarrow_review, true)
        setViewVisible(tv_percent_recommend, false)
        tv_review_heading.isClickable = true
        tv_write_review.text = context.getString(R.string.pip_review_write_review)
        tv_rating_outof_full.text = ""
        tv_rating_full_totalcount.text = ""
        starViewOverallRatingfull.setRating(0f, maxRating = 5f)
    }

    /**
     * Swaps the spinner for the details and posts the total review count, which is 0 when the
     * event or the count is null. It then fills either the barcode layout or the full summary, and
     * lists reviews last.
     */
    override fun populateReviewData(reviews: UserReviewsReceivedEvent?, ratingcount: IntArray?) {
        pb_rating.visibility = View.GONE
        cl_reviewdetail.visibility = View.VISIBLE
        EventBus.getDefault().post(RatingsLoaded(true, reviews?.totalReviewCount?.toInt() ?: 0))
        isBarcodeExperience = reviews?.isBarcodeExperience ?: false
        if (isBarcodeExperience) {
            // Must be set before populateUserReviews, which reads it to size the list.
            maxReviewCount = 2
            tv_review_heading.text = context.getText(R.string.pip_rating_most_helpful)
            divider1.visibility = View.GONE
            hideRatingData()
            cardElevation = 0
        } else {
            // populateOverallRating runs first so the total-count text is already set when
            // populateRatingBreakup measures its width.
            populateOverallRating(ratingcount)
            populateRatingBreakup(ratingcount)
            populateRecommendedPercentage(reviews)
        }
        populateUserReviews(reviews)
    }

    /**
     * No-reviews state: the heading stops being clickable and the write-review button shows the
     * be-first prompt. In the barcode case the heading and button are hidden too, and
     * RatingsLoaded is posted with a count of 0.
     */
    override fun populateFirstReviewerView(isBarcode: Boolean) {
        pb_rating.visibility = View.GONE
        divider3.visibility = View.GONE
        ib_rightarrow_review.visibility = View.GONE
        tv_review_heading.isClickable = false
        tv_write_review.text = context.getText(R.string.be_first_to_leave_review)
        if (isBarcode) {
            EventBus.getDefault().post(RatingsLoaded(true, 0))
            tv_review_heading.visibility = View.GONE
            divider1.visibility = View.GONE
            tv_write_review.visibility = View.GONE
            cardElevation = 0
        }
    }

    /**
     * Barcode layout: hides the summary, all five breakdown rows, the recommend line, the
     * write-review button and their dividers, leaving the heading and the review rows.
     */
    private fun hideRatingData() {
        setViewVisible(cl_outof_rating, false)
        setViewVisible(rating_breakup_five, false)
        setViewVisible(rating_breakup_four, false)
        setViewVisible(rating_breakup_three, false)
        setViewVisible(rating_breakup_two, false)
        setViewVisible(rating_breakup_one, false)
        setViewVisible(divider2, false)
        setViewVisible(tv_percent_recommend, false)
        setViewVisible(divider_percent_recommend, false)
        setViewVisible(tv_review_overall_heading, false)
        setViewVisible(tv_write_review, false)
        setViewVisible(divider3, false)

    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the natural width of the current
     * total-count text.
     */
    private fun retrieveWidthOfRatingText(): Int {
        tv_rating_full_totalcount.measure(0, 0)
        return tv_rating_full_totalcount.measuredWidth
    }

    /**
     * A null average rating draws 0 stars out of 5.
     */
    private fun populateOverallRating(ratingcount: IntArray?) = with(retrieveOverallRating(ratingcount)) {
        tv_rating_outof_full.text = outOfRating
        tv_rating_full_totalcount.text = ratingCount
        starViewOverallRatingfull.setRating(avgRating ?: 0f, maxRating = 5f)
    }

    /**
     * Shows the string from retrieveRecommendedPercentage and makes the line visible again after
     * setupView hid it.
     */
    private fun populateRecommendedPercentage(reviews: UserReviewsReceivedEvent?) = with(retrieveRecommendedPercentage(reviews)) {
        tv_percent_recommend.text = this
        tv_percent_recommend.visibility = View.VISIBLE
    }

    private fun populateUserReviews(reviews: UserReviewsReceivedEvent?) {
        // Cleared first so that a repeated call replaces the rows instead of appending to them.
        ll_review_holder.removeAllViews()
        isBarcodeExperience = reviews?.isBarcodeExperience ?: false
        EventBus.getDefault().post(ViewCreated(17))
        // Keeps the first maxReviewCount reviews, or fewer if the list is shorter. With 5 reviews
        // this keeps 3, or 2 in the barcode case. A null list leaves reviewList null, so no rows
        // are added.
        val reviewList = reviews?.productReviews?.subList(0, min(maxReviewCount, reviews.productReviews?.size ?: 0))
        reviewList?.let {
            for (review in it) {
                val userReviewItem = LayoutInflater.from(context).inflate(R.layout.item_user_review, ll_review_holder, false)
                if (isBarcodeExperience) {
                    // INVISIBLE, unlike GONE, keeps the arrow's space in the row.
                    userReviewItem.findViewById<ImageView>(R.id.ib_rightarrow_rev).visibility = View.INVISIBLE
                }
                userReviewItem.setOnClickListener {
                    if(isBarcodeExperience){
                        EventBus.getDefault().post(FocusViewEvent(17))
                    } else {
                        // Positions are 1-based, so the first listed review sends 1.
                        navigateToPDP(reviewList.indexOf(review) + 1)
                    }
                }
                userReviewItem.findViewById<TextView>(R.id.tv_review).text = context.getString(R.string.pip_rating_user_review, review.reviewText)
                try {
                    // Any exception while converting or setting the rating is only logged, and the
                    // rest of the row is still filled.
                    userReviewItem.findViewById<StarRatingView>(R.id.starViewUserRating).setRating(review.rating.toFloat(), maxRating = review.ratingRange.toFloat())
                } catch (e: Exception) {
                    AppLogger.d(javaClass.simpleName, "Exception in populating Star Rating View")

                }
                userReviewItem.findViewById<TextView>(R.id.tv_review_head).text = review.title
                try {
                    // The 'T' separator in submissionTime is replaced by a space to fit this
                    // pattern. The byline then shows the date as month/day/year with the nickname.
                    // On ParseException the byline is left unset.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US)
                    val date = format.parse(review.submissionTime.replace("T", " "))
                    val format1 = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    userReviewItem.findViewById<TextView>(R.id.tv_review_by).text = context.getString(R.string.pip_rating_review_date, format1.format(date), review.userNickname)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // Only the last row loses its bottom divider.
                if (review == reviewList.lastOrNull()) {
                    userReviewItem.findViewById<View>(R.id.divider_userreview).visibility = View.GONE
                }

                ll_review_holder.addView(userReviewItem)

            }
        }
    }

    /**
     * Fills the five breakdown rows from ratingCount, where index 4 holds the five-star count and
     * index 0 the one-star count. Each bar gets its count over the sum: counts [1,0,2,3,4] give
     * the five-star bar 4 of 10 and the label 4. A null array gives 0 of 0 on every row.
     */
    private fun populateRatingBreakup(ratingCount: IntArray?) {
        val widthOfText = retrieveWidthOfRatingText()
        val totalCount = ratingCount?.sum()
        val ratingCountFormat = context.getString(R.string.pip_rating_star_count)
        with(rating_breakup_five.findViewById<StarRatingView>(R.id.starViewIndividualRating)) {
            setRating(5f, maxRating = 5f)
        }
        with(rating_breakup_five.findViewById<RatingBarView>(R.id.ratingbarview)) {
            setRatingCount(ratingCount?.get(4)?.toFloat() ?: 0f, (totalCount?.toFloat()
                    ?: 0f))
        }
        with(rating_breakup_five.findViewById<TextView>(R.id.tv_individual_rating_count)) {
            text = String.format(ratingCountFormat, (ratingCount?.get(4)
                    ?: 0))
        }
        // Every count label gets the width of the total-count text so that all five bars start at
        // the same offset.
        rating_breakup_five.findViewById<TextView>(R.id.tv_individual_rating_count).layoutParams.width = widthOfText

        with(rating_breakup_four.findViewById<StarRatingView>(R.id.starViewIndividualRating)) {
            setRating(4f, maxRating = 5f)
        }
        with(rating_breakup_four.findViewById<RatingBarView>(R.id.ratingbarview)) {
            setRatingCount(ratingCount?.get(3)?.toFloat() ?: 0f, totalCount?.toFloat() ?: 0f)
        }
        with(rating_breakup_four.findViewById<TextView>(R.id.tv_individual_rating_count)) {
            text = String.format(ratingCountFormat, (ratingCount?.get(3)
                    ?: 0))
        }
        rating_breakup_four.findViewById<TextView>(R.id.tv_individual_rating_count).layoutParams.width = widthOfText

        with(rating_breakup_three.findViewById<StarRatingView>(R.id.starViewIndividualRating)) {
            setRating(3f, maxRating = 5f)
        }
        with(rating_breakup_three.findViewById<RatingBarView>(R.id.ratingbarview)) {
            setRatingCount(ratingCount?.get(2)?.toFloat() ?: 0f, totalCount?.toFloat() ?: 0f)
        }
        with(rating_breakup_three.findViewById<TextView>(R.id.tv_individual_rating_count)) {
            text = String.format(ratingCountFormat, (ratingCount?.get(2)
                    ?: 0))
        }
        rating_breakup_three.findViewById<TextView>(R.id.tv_individual_rating_count).layoutParams.width = widthOfText

        with(rating_breakup_two.findViewById<StarRatingView>(R.id.starViewIndividualRating)) {
            setRating(2f, maxRating = 5f)
        }
        with(rating_breakup_two.findViewById<RatingBarView>(R.id.ratingbarview)) {
            setRatingCount(ratingCount?.get(1)?.toFloat() ?: 0f, totalCount?.toFloat() ?: 0f)
        }
        with(rating_breakup_two.findViewById<TextView>(R.id.tv_individual_rating_count)) {
            text = String.format(ratingCountFormat, (ratingCount?.get(1)
                    ?: 0))
        }
        rating_breakup_two.findViewById<TextView>(R.id.tv_individual_rating_count).layoutParams.width = widthOfText

        with(rating_breakup_one.findViewById<StarRatingView>(R.id.starViewIndividualRating)) {
            setRating(1f, maxRating = 5f)
        }
        with(rating_breakup_one.findViewById<RatingBarView>(R.id.ratingbarview)) {
            setRatingCount(ratingCount?.get(0)?.toFloat() ?: 0f, totalCount?.toFloat() ?: 0f)
        }
        with(rating_breakup_one.findViewById<TextView>(R.id.tv_individual_rating_count)) {
            text = String.format(ratingCountFormat, (ratingCount?.get(0)
                    ?: 0))
        }
        rating_breakup_one.findViewById<TextView>(R.id.tv_individual_rating_count).layoutParams.width = widthOfText
    }
}
