/*
 * Binds a product's ratings data and gets its reviews in one of three ways: from the answer cached
 * in the data, from a request tagged with the card's hashCode, or, when offline, not at all.
 * EventBus delivers the request's answer to onEventMainThread, which keeps only answers carrying
 * this card's tag, caches them in the data and passes them to the subclass. A failure or a missing
 * connection falls back to populateWithoutReviews. Subclasses build their layout in setupView and
 * fill it through the abstract populate methods, using the shared helpers for ratings, the
 * recommended share and the two launches.
 */
package com.garbetor.pip.views.cards.rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.garbetor.R
import com.garbetor.core.events.RatingsLoaded
import com.garbetor.core.events.UserReviewsFailedEvent
import com.garbetor.core.events.UserReviewsReceivedEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.activities.PDPActivity
import com.garbetor.product.activities.PDPWriteReviewActivity
import com.garbetor.product.model.PDPDataParcelable
import com.garbetor.product.model.WriteReviewDataParcelable

import de.greenrobot.event.EventBus

import kotlin.math.roundToInt

/**
 * The base of the product page's ratings cards: asks for the product's reviews (first page, most
 * helpful first) and shows them, its rating and review count when they fail, or the first reviewer
 * invitation for a product with none; opens the product details' reviews and the review form.
 */
abstract class PIPRatingBaseCard : CardBaseView<PIPRatingItemData> {
    /**
     * Null until the first non-null binding; a null binding leaves it as it was, and the handlers
     * and helpers read whichever data was bound last.
     */
    protected var pipRatingItemData: PIPRatingItemData? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Both strings are ready to show; avgRating is the parsed average, 0 when the data's text is
     * missing or not a number.
     */
    data class OverallRating(val outOfRating: String, val ratingCount: String, val avgRating: Float?)

    /**
     * Called at every non-null binding before pipRatingItemData is replaced, so it still sees the
     * previous binding's data.
     */
    protected abstract fun setupView()

    protected abstract fun populateReviewData(reviews: UserReviewsReceivedEvent?, ratingCount: IntArray?)

    /**
     * The flag is false when offline and otherwise comes from the failure event's
     * isBarcodeExperience.
     */
    protected abstract fun populateFirstReviewerView(barcodeExperience: Boolean)

    override fun onInit() {}

    override fun onBindData(cardData: PIPRatingItemData?) {
        if (cardData == null) {
            hideCard()
            return
        }
        setupView()
        pipRatingItemData = cardData
        // Only a cached UserReviewsReceivedEvent is reused; no cached event, or one of another
        // type, goes on to the network branch.
        val cached = cardData.cacheResponseData as? UserReviewsReceivedEvent
        if (cached != null) {
            // RatingsLoaded carries 1 on the two branches that show or await reviews and 0 only on
            // the offline branch.
            EventBus.getDefault().post(RatingsLoaded(true, 1))
            populateReviewData(cached, cached.getRatingStarsCount())
        } else if (DeviceUtils.isNetworkConnectedOrConnecting(context)) {
            EventBus.getDefault().post(RatingsLoaded(true, 1))
            // The hashCode tag lets onEventMainThread tell this card's answer from other cards'
            // answers; reviews that tie on helpfulness are ranked by positive feedback count.
            PIPNetworkUtils.makeReviewsRequest(cardData.pdpDataParcelable?.itemId, "0", null,
                    "Helpfulness:desc,TotalPositiveFeedbackCount:desc", false, hashCode())
        } else {
            EventBus.getDefault().post(RatingsLoaded(true, 0))
            Toast.makeText(context, context.getString(R.string.no_connectivity_alert_msg2), Toast.LENGTH_LONG).show()
            populateWithoutReviews(false)
        }
    }

    fun onEventMainThread(reviews: UserReviewsReceivedEvent) {
        // Answers tagged for another card are ignored, so each card caches only its own.
        if (reviews.hashcode == hashCode()) {
            // With the answer cached, the next binding takes the cached branch instead of asking
            // again.
            pipRatingItemData?.cacheResponseData = reviews
            populateReviewData(reviews, reviews.getRatingStarsCount())
        }
    }

    /**
     * Unlike the success handler, this handler compares no tag.
     */
    fun onEventMainThread(event: UserReviewsFailedEvent) = populateWithoutReviews(event.isBarcodeExperience)

    /** A product with reviews shows its rating and count, else the first reviewer invitation. */
    private fun populateWithoutReviews(barcodeExperience: Boolean) {
        val totalReviews = pipRatingItemData?.totalReviews
        // A missing, empty or "0" count means no reviews; any other text is shown as the count
        // exactly as given.
        if (totalReviews.isNullOrEmpty() || totalReviews == "0") {
            populateFirstReviewerView(barcodeExperience)
            return
        }
        setViewVisible(findViewById<View>(R.id.pb_rating), false)
        setViewVisible(findViewById<View>(R.id.cl_reviewmin), true)
        setViewVisible(findViewById<View>(R.id.cl_reviewdetail), false)
        // Text that is not a number parses to null and shows as 0; with "4.3" and "12", the
        // overall text gets 4.3, the count text gets "12", and 4.3 of 5 stars are filled.
        val avgRating = pipRatingItemData?.averageRating?.toFloatOrNull()
        findViewById<TextView>(R.id.tv_rating_outof).text = context.getString(R.string.pip_rating_overall, avgRating ?: 0f)
        findViewById<TextView>(R.id.tv_rating_totalcount).text = context.getString(R.string.pip_rating_review_count, totalReviews)
        findViewById<StarRatingView>(R.id.starViewOverallRating).setRating(avgRating ?: 0f, 5f)
    }

    protected fun launchWriteReview(pdpDataObj: PDPDataParcelable?) {
        // A null pdpDataObj still opens the form, with every field left null.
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
        val intent = Intent(context, PDPWriteReviewActivity::class.java)
        intent.putExtras(Bundle().apply { putParcelable("WRITE_REVIEW_DATA", parcelable) })
        context.startActivity(intent)
        contextAsAbstractActivity?.startActivityAnimation("")
    }

    /** The share of reviewers who recommend the product (3 of 4: 75%); none of none is 0%. */
    protected fun retrieveRecommendedPercentage(reviews: UserReviewsReceivedEvent?): Spanned {
        val recommended = reviews?.recommendedCount?.toFloat() ?: 0f
        val total = recommended + (reviews?.notRecommendedCount?.toFloat() ?: 0f)
        // roundToInt rounds halves up, so 2 of 3 (66.67) shows 67; checking for a zero total
        // avoids dividing by zero.
        val percentage = if (total == 0f) 0 else (recommended * 100 / total).roundToInt()
        // fromHtml turns any markup in the formatted resource into spans; this overload needs API
        // 24 or later.
        return Html.fromHtml(context.getString(R.string.recommend_this_prod, percentage), Html.FROM_HTML_MODE_LEGACY)
    }

    protected fun retrieveOverallRating(ratingCount: IntArray?): OverallRating {
        val avgRating = pipRatingItemData?.averageRating?.toFloatOrNull() ?: 0f
        return OverallRating(context.getString(R.string.pip_rating_overall, avgRating),
                context.getString(R.string.pip_rating_star_count, ratingCount?.sum() ?: 0), avgRating)
    }

    /** Opens the product details at its reviews (102), the review of the index given first. */
    protected fun navigateToPDP(reviewFocusIndex: Int) {
        val intent = Intent(context, PDPActivity::class.java)
        intent.putExtras(Bundle().apply {
            putParcelable("PDP_ACTIVITY_PDP_DATA", pipRatingItemData?.pdpDataParcelable)
            putInt("PDP_SHOW_ON_LAUNCH", 102)
            putInt("PDP_REVIEW_FOCUS_INDEX", reviewFocusIndex)
        })
        context.startActivity(intent)
        // The transition applies to the startActivity call just made and is skipped when the
        // context is not an AbstractActivity.
        contextAsAbstractActivity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
    }
}
