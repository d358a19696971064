/*
 * Serializable pair of nullable values, both null until set.
 */
package com.garbetor.pip.data.fbr

/** A bought-related product's average rating (of 5) and number of reviews. */
class FbrRatingsReviews : java.io.Serializable {
    var averageRating: Float? = null
    var totalReviews: Int? = null
}
