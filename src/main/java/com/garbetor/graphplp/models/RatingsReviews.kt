package com.garbetor.graphplp.models

/** A product's average rating and number of reviews, as the service gives them. */
data class RatingsReviews(val avarageRatings: String?, val totalRatings: String?)
