package com.garbetor.core.views.cards.mobilebanner

/**
 * What the sponsored banner service is asked with: the app, the store and the visitor.
 */
data class SponsorBannersRequest(
        var appid: String = "mobileapp",
        var storeid: String = "",
        var browserid: String = ""
)
