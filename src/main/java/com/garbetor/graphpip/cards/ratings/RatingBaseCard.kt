/*
 * Binds rating data to a card and shows reviews, either from a cached response or by requesting
 * them over the network, leaving the actual rendering to subclass hooks. onBindData stores the
 * data and calls processData, which either renders the cached event or calls fetchReviews. Network
 * results come back through onEventMainThread, are matched by this view's hashCode, are cached on
 * the data object and are processed again. When a request fails or the device is offline, the card
 * shows minimum data if totalReviews is neither empty nor "0", and otherwise the first-reviewer
 * view.
 */
package com.garbetor.graphpip.cards.ratings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.events.RatingsLoaded
import com.garbetor.core.events.UserReviewsFailedEvent
import com.garbetor.core.events.UserReviewsReceivedEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.activities.PDPWriteReviewActivity
import com.garbetor.product.graphpdp.activity.PDPActivityGraph
import com.garbetor.product.model.PDPDataParcelable
import com.garbetor.product.model.WriteReviewDataParcelable

import de.greenrobot.event.EventBus

import kotlin.math.roundToInt

/**
 * Class defines the base for the Rating Card
 */
abstract class RatingBaseCard : CardBaseView<RatingItemData> {
    /**
     * Holds the bound data, including cacheResponseData, so that once a response has been cached a
     * later processData call renders it without fetching again.
     */
    protected var pipRatingItemData: RatingItemData? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Sets up the view, stores the rating data and loads the reviews.
     * Hides the card when no data is passed.
     *
     * @param cardData
     */
    override fun onBindData(cardData: RatingItemData?) {
        // With null data the card is logged and hidden, and nothing is fetched.
        if (cardData == null) {
            AppLogger.e(
                javaClass.simpleName,
                " Invalid / empty card data passed, expected a class of type " + RatingItemData::class.java.simpleName
            )
            hideCard()
        } else {
            // Subclass setup runs first, and the data must be stored before processData because
            // processData and every fallback read pipRatingItemData.
            setupView()

            pipRatingItemData = cardData

            processData()
        }
    }

    /**
     * Holds the two formatted strings plus the raw average, which can be passed to a star view.
     */
    data class OverallRating(
        val outOfRating: String,
        val ratingCount: String,
        val avgRating: Float?
    )

    protected abstract fun setupView()

    protected abstract fun populateReviewData(
        reviews: UserReviewsReceivedEvent?,
        ratingcount: IntArray?
    )

    protected abstract fun populateFirstReviewerView(isBarcodeExperience: Boolean)

    override fun onInit() {}

    /**
     * Only a response carrying the same hashCode that fetchReviews sent is accepted, so responses
     * meant for other cards are ignored. On a match the response is cached, and processData then
     * takes the cached branch instead of fetching again.
     */
    fun onEventMainThread(reviews: UserReviewsReceivedEvent) {
        if (reviews.hashcode == this.hashCode()) {
            pipRatingItemData?.cacheResponseData = reviews
            processData()
        } else {
            AppLogger.e(javaClass.simpleName, "REVIEWS HASHCODES NOT EQUAL")
        }
    }

    /**
     * Unlike the success handler, this one does not compare hash codes before choosing a fallback.
     */
    fun onEventMainThread(event: UserReviewsFailedEvent) {
        if (isProductRatingAvailable()) {
            populateMinimumData()
        } else {
            populateFirstReviewerView(event.isBarcodeExperience)
        }
    }

    /**
     * this launches the Write Review Activity
     */
    protected fun launchWriteReview(pdpDataObj: PDPDataParcelable?) {
        // If pdpDataObj is null, every copied field is left null and the activity still launches.
        val intent = Intent(context, PDPWriteReviewActivity::class.java)
        val bundle = Bundle()
        val parcelable = WriteReviewDataParcelable().apply {
            brandName = pdpDataObj?.brandName
            productLabel = pdpDataObj?.productLabel
            itemId = pdpDataObj?.itemId
            productImageUrl = pdpDataObj?.imageURL
            localImagePath = pdpDataObj?.localImagePath
            tinyURL = pdpDataObj?.tinyURL
            webURL = pdpDataObj?.webURL
            contentCategory = pdpDataObj?.contentCategory
            contentSubCategory = pdpDataObj?.contentSubCategory
        }

        // This key must match the one the write-review screen reads.
        bundle.putParcelable("WRITE_REVIEW_DATA", parcelable)

        intent.putExtras(bundle)
        context.startActivity(intent)
        // The animation only runs when the context resolves to an AbstractActivity, because the
        // safe call skips it when that value is null.
        contextAsAbstractActivity?.startActivityAnimation("")
    }

    protected fun retrieveRecommendedPercentage(reviews: UserReviewsReceivedEvent?): Spanned {
        val recommendedCount = (reviews?.recommendedCount?.toFloat() ?: 0.0f)
        val notRecommendedCount = (reviews?.notRecommendedCount?.toFloat() ?: 0.0f)
        val totalCount =  recommendedCount + notRecommendedCount

        // With 3 recommended and 1 not, 3*100/4 gives 75. A zero total gives 0, which avoids
        // roundToInt on NaN, since that call would throw.
        var recommendedCountPercentage = if (totalCount == 0f) 0 else (recommendedCount * 100 / totalCount).roundToInt();

        // API 24 and above use the flag-taking overload, and older versions use the deprecated
        // single-argument one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                context.getString(R.string.recommend_this_prod, recommendedCountPercentage),
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(
                context.getString(R.string.recommend_this_prod, recommendedCountPercentage)
            )
        }
    }

    /**
     * The total is the sum of the per-star counts, so [5,3,0,1,1] gives 10. A null array gives 0,
     * and a missing average becomes 0.0.
     */
    protected fun retrieveOverallRating(ratingCount: IntArray?): OverallRating {
        val avgRating = pipRatingItemData?.averageRating?.toFloat() ?: 0.0f
        val avgRating1 = pipRatingItemData?.averageRating?.toFloat() ?: 0.0f
        val totalRatingCount = ratingCount?.sum() ?: 0

        return OverallRating(
            context.getString(R.string.pip_rating_overall, avgRating),
            context.getString(R.string.pip_rating_star_count, totalRatingCount),
            avgRating1
        )
    }

    /**
     * navigate to PDP Activity when click on either write reviews or See All Reviews button
     */
    protected fun navigateToPDP(reviewFocusIndex: Int) {
        val intent = Intent(context, PDPActivityGraph::class.java)
        val pdpData = Bundle()

        // The target screen gets newPdpDataParcelable, while fetchReviews reads its product id
        // from pdpDataParcelable.
        pdpData.putParcelable("PDP_ACTIVITY_PDP_DATA", pipRatingItemData?.newPdpDataParcelable)

        pdpData.putInt("PDP_SHOW_ON_LAUNCH", 102)

        pdpData.putInt("PDP_REVIEW_FOCUS_INDEX", reviewFocusIndex)
        intent.putExtras(pdpData)

        context.startActivity(intent)
        contextAsAbstractActivity?.overridePendingTransition(
            R.anim.home_anin_in, R.anim.slide_to_left
        )
    }

    /**
     * Method to fetch reviews data
     * Hash code is send to compare with received data
     */
    private fun fetchReviews(recValue: String?, pageValue: String, isBarcodeExperience: Boolean) {
        // When online, RatingsLoaded(true, 1) is posted before the request. When offline,
        // RatingsLoaded(true, 0) is posted, a toast is shown and the failure fallback runs.
        if (DeviceUtils.isNetworkConnectedOrConnecting(context)) {
            EventBus.getDefault().post(
                RatingsLoaded(
                    true,
                    1
                )
            )

            // The results are sorted by helpfulness and then by positive feedback. The last
            // argument is the hash that onEventMainThread compares against.
            PIPNetworkUtils.makeReviewsRequest(
                recValue,
                pageValue,
                null,
                "Helpfulness:desc,TotalPositiveFeedbackCount:desc",
                isBarcodeExperience,
                hashCode()
            )
        } else {
            EventBus.getDefault().post(
                RatingsLoaded(
                    true,
                    0
                )
            )
            Toast.makeText(context, context.getString(R.string.no_connectivity_alert_msg2), Toast.LENGTH_LONG).show();

            if (isProductRatingAvailable()) {
                populateMinimumData()
            } else {
                populateFirstReviewerView(isBarcodeExperience)
            }
        }
    }

    private fun processData() {
        // The cached branch posts the same RatingsLoaded(true, 1) as a successful fetch, then
        // passes the per-star counts taken from the event.
        if (pipRatingItemData?.cacheResponseData != null) {
            (pipRatingItemData?.cacheResponseData as UserReviewsReceivedEvent?).also { event ->
                EventBus.getDefault().post(
                    RatingsLoaded(true, 1)
                )
                populateReviewData(event, event?.getRatingStarsCount())
            }
        } else {
            // The request asks for page "0", and a missing barcode flag counts as false.
            fetchReviews(
                pipRatingItemData?.pdpDataParcelable?.productId,
                "0",
                pipRatingItemData?.barcodeExperience ?: false
            )
        }
    }

    /**
     * Populate the minimum rating data that is available without the full reviews.
     */
    private fun populateMinimumData() {
        // 1. Hide progres bar
        var progressBar = findViewById<View>(R.id.pb_rating) as ProgressBar
        // The order matters: the spinner and the detailed star layout are hidden, and only the
        // summary layout and divider are shown.
        setViewVisible(progressBar, false)

        // 2. Show review count layout
        val clReviewMin = findViewById<View>(R.id.cl_reviewmin) as ConstraintLayout
        setViewVisible(clReviewMin, true)

        // 3. Hide Star layout
        val clReviewDetails = findViewById<View>(R.id.cl_reviewdetail) as ConstraintLayout
        setViewVisible(clReviewDetails, false)

        // 4. show divider.
        setViewVisible(findViewById<View>(R.id.divider3), true)

        // 5. Set current data
        try {
            // Any failure from a cast or a lookup below is caught and printed, so the visibility
            // changes made above stay in place even when the text cannot be set.
            val avgRating = pipRatingItemData?.averageRating?.toFloat()
            val txtOutOfRating = findViewById<View>(R.id.tv_rating_outof) as TextView
            // set overall rating
            txtOutOfRating.text = context.getString(R.string.pip_rating_overall, avgRating)
            //# of Reviewers
            val txtReviewCount = findViewById<View>(R.id.tv_rating_totalcount) as TextView
            // Missing totalReviews is shown as "0".
            val strReviewCount = pipRatingItemData?.totalReviews ?: "0"
            txtReviewCount.text = context.getString(R.string.pip_rating_review_count, strReviewCount)

            //set five stars
            if(avgRating != null){
                var cardStarView = findViewById<View>(R.id.starViewOverallRating) as StarRatingView
                // The average is drawn against a maximum of 5 stars, and the star view is left
                // untouched when no average exists.
                cardStarView.setRating(avgRating, 5.0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks if product is rated/and reviewed by customers
     *
     * @return TRUE if product is rated/reviewed, otherwise FALSE
     */
    private fun isProductRatingAvailable(): Boolean {
        // "12" counts as rated, while an empty value, a null value or "0" does not.
        return !StringUtils.isEmpty(pipRatingItemData?.totalReviews)
                && pipRatingItemData?.totalReviews != "0"
    }
}
