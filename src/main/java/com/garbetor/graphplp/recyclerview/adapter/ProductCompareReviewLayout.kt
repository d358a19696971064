/*
 * Shows a product's average star rating and its rating count in one comparison row. bindView
 * passes the rating info of the item at the given position to constructRatingsReviews. That method
 * decides whether a usable rating exists. If one does, it shows the count and calls
 * fillStarRating, which gives each of five star images a whole, half or empty drawable. Otherwise
 * it shows the no-review image and sets every star to the empty drawable. The views are looked up
 * by id on every bind.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphplp.models.RatingsReviews
import com.garbetor.graphplp.models.ReviewData

class ProductCompareReviewLayout(itemView: View) : ProductCompareBaseViewHolder<ReviewData>(itemView) {

    /**
     * These are the drawables for a filled, half and empty star. setStarImageRes applies one of
     * them to a group of star views.
     */
    private val wholeStar: Int = R.drawable.ico_stars_whole_18_org
    private val halfStar: Int = R.drawable.ico_stars_half_18
    private val noStar: Int = R.drawable.ico_stars_whole_18_gry

    init{
        // View.setPadding takes pixels, so this is 30 px on each side.
        itemView.setPadding(30,30,30,30)
    }

    override fun bindView(t: ReviewData, position: Int) {
        constructRatingsReviews(t.ratingItemList[position].productRatingsInfo, itemView)
    }

    /**
     * Function to calculate, prepare the data and set it to the views
     * @param ratingsReviews RatingsReviews object that contains all the ratings and reviews information
     * @param ratingsView View that displays the ratings and reviews.
     */
    fun constructRatingsReviews(ratingsReviews: RatingsReviews?, ratingsView: View) {
        val avarageRatings = ratingsReviews?.avarageRatings

        val ratingLayout = ratingsView.findViewById<View>(R.id.ratingLayout) as LinearLayout
        // Initialize elements to modify when ratingsReviews is loaded
        val star1 = ratingsView.findViewById<View>(R.id.review_detail_rating_star_1_img) as ImageView
        val star2 = ratingsView.findViewById<View>(R.id.review_detail_rating_star_2_img) as ImageView
        val star3 = ratingsView.findViewById<View>(R.id.review_detail_rating_star_3_img) as ImageView
        val star4 = ratingsView.findViewById<View>(R.id.review_detail_rating_star_4_img) as ImageView
        val star5 = ratingsView.findViewById<View>(R.id.review_detail_rating_star_5_img) as ImageView
        val reviewCountView = ratingsView.findViewById<View>(R.id.review_count_TV) as TextView
        val noReviewView = ratingsView.findViewById<View>(R.id.no_review_IV) as ImageView
        val starsList = listOf(star1, star2, star3, star4, star5)

        // The first test treats an empty string, "0" and "0.0" as no rating. Values such as "0.00"
        // pass this test and are handled by the digit check below.
        var isThereReview = !StringUtils.isEmpty(avarageRatings) &&
                !avarageRatings.equals("0", true) &&
                !avarageRatings.equals("0.0", true)

        if (isThereReview) {
            try {
                // Trimming removes every character up to and including the space character. The \D
                // regex then removes all non-digits, including the decimal point. For example,
                // "4.5" becomes "45" and "0.00" becomes "000".
                val reviews = avarageRatings?.trim { it <= ' ' }?.replace(Regex("\\D"), "")
                isThereReview = StringUtils.safeParseInt(reviews) > 0
            } catch(ex: Exception){
                // Any failure while parsing the digits is treated as no rating.
                isThereReview = false
            }
        }
        // A null ratingsReviews is shown the same as a product with no rating.
        if (ratingsReviews != null && isThereReview) {
                ratingLayout.visibility = View.VISIBLE
                reviewCountView.visibility = View.VISIBLE
                noReviewView.visibility = View.GONE
                reviewCountView.visibility = View.VISIBLE
                // totalRatings is shown as it is, without any formatting.
                reviewCountView.text = ratingsReviews.totalRatings
                var average = 0.0
                try {
                    // A blank average becomes 0.0. An unparsable one stays 0.0 after the stack
                    // trace is printed, and fillStarRating then hides the stars.
                    average = if (ratingsReviews.avarageRatings?.trim { it <= ' ' } == "") 0.0 else ratingsReviews.avarageRatings!!.toDouble()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                fillStarRating(average, starsList, reviewCountView)
            } else {
                // The no-review branch sets the empty drawable on all stars but leaves their
                // visibility as it was.
                noReviewView.visibility = View.VISIBLE
                reviewCountView.visibility = View.GONE
                ratingLayout.visibility = View.GONE
                setStarImageRes(starsList, noStar)
            }
    }

    /**
     * Function to set the proper images to each ImageView
     * @param rating Average rating
     * @param stars List containing the ImageViews belonging to each star
     * @param reviewsCount TextView that shows the number of reviewes
     */
    fun fillStarRating(rating: Double, stars: List<ImageView>, reviewsCount: TextView) {
        // A rating of 0.0 hides the stars and leaves the count view as it is.
        if (rating == 0.0) {
            setStarVisibility(stars, View.GONE)
        } else {
            reviewsCount.visibility = View.VISIBLE
            setStarVisibility(stars, View.VISIBLE)
            // The thresholds round to the nearest half star. For example, 3.4 is at least 3.25, so
            // it gives three whole stars, a half fourth star and an empty fifth star, while 4.8
            // gives five whole stars. A rating above 0 and below 1 falls to the empty else, so the
            // stars are shown with whatever images they had before.
            when {
                rating >= 4.75 -> setStarImageRes(stars, wholeStar)
                rating >= 4.25 -> {
                    setStarImageRes(stars.take(4), wholeStar)
                    setStarImageRes(stars.takeLast(1), halfStar)
                }
                rating >= 3.75 -> {
                    setStarImageRes(stars.take(4), wholeStar)
                    setStarImageRes(stars.takeLast(1), noStar)
                }
                rating >= 3.25 -> {
                    setStarImageRes(stars.take(3), wholeStar)
                    // stars[3] is the fourth star. The lists built in constructRatingsReviews
                    // always have five entries, so this index and the take/takeLast ranges line
                    // up.
                    setStarImageRes(listOf(stars[3]), halfStar)
                    setStarImageRes(stars.takeLast(1), noStar)
                }
                rating >= 2.75 -> {
                    setStarImageRes(stars.take(3), wholeStar)
                    setStarImageRes(stars.takeLast(2), noStar)
                }
                rating >= 2.25 -> {
                    setStarImageRes(stars.take(2), wholeStar)
                    setStarImageRes(listOf(stars[2]), halfStar)
                    setStarImageRes(stars.takeLast(2), noStar)
                }
                rating >= 1.75 -> {
                    setStarImageRes(stars.take(2), wholeStar)
                    setStarImageRes(stars.takeLast(3), noStar)
                }
                rating >= 1.25 -> {
                    setStarImageRes(stars.take(1), wholeStar)
                    setStarImageRes(listOf(stars[1]), halfStar)
                    setStarImageRes(stars.takeLast(3), noStar)
                }
                rating >= 1.0 -> {
                    setStarImageRes(stars.take(1), wholeStar)
                    setStarImageRes(stars.takeLast(4), noStar)
                }
                else -> {}
            }
        }
    }

    fun setStarVisibility(stars: List<ImageView>, visibility: Int) {
        for (star in stars) {
            star.visibility = visibility
        }
    }

    /**
     * The same resource id is applied to every view in the list. Callers pass slices of the five
     * stars so that together the slices cover all of them.
     */
    fun setStarImageRes(stars: List<ImageView>, resId: Int) {
        for (star in stars) {
            star.setImageResource(resId)
        }
    }
}
