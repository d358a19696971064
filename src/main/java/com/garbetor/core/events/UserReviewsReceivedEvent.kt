/*
 * Carries one page of reviews with the product's totals, all fixed at construction and tagged by
 * hashcode for the asking card.
 */
package com.garbetor.core.events

import com.garbetor.product.review.network.response.v2.Result

/**
 * A page of a product's reviews, for the card that asked (hashcode): how many reviews the product
 * has, how many of them recommend it or not, the count of each star rating (one star first) and
 * the page's reviews.
 */
class UserReviewsReceivedEvent(
    val hashcode: Int,
    val isBarcodeExperience: Boolean,
    val totalReviewCount: Int,
    val recommendedCount: Int,
    val notRecommendedCount: Int,
    private val ratingStarsCount: IntArray,
    val productReviews: List<Result>?
) : Event {
    /**
     * Returns the same array, not a copy, so a caller that writes to it changes what every other
     * reader sees.
     */
    fun getRatingStarsCount(): IntArray = ratingStarsCount
}
