package com.garbetor.core.events

/** A product's reviews could not be had. */
class UserReviewsFailedEvent(val isBarcodeExperience: Boolean) : Event
