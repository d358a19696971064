/*
 * Holds averageRating and totalReviews as nullable Strings, each defaulting to null when omitted.
 */
package com.garbetor.collections.textile.data

data class RatingsReviews(
    var averageRating: String? = null,
    var totalReviews: String? = null,
)
