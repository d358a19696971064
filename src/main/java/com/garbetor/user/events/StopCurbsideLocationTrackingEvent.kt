package com.garbetor.user.events

/** Stops following the customer's way to the store for a curbside order (null: any order). */
data class StopCurbsideLocationTrackingEvent(val orderKey: String?)
