package com.garbetor.user.events

/** A curbside tray page that the tray's script reports for analytics. */
data class CurbsideAnalyticsEvent(
    val pageName: String,
    val storeId: String,
    val orderId: String,
    val RNLineItems: String,
    val sourcePage: String
)
