/*
 * Describes a special-buy event: banner images, a timer duration, start and end strings, a title
 * and its CategoryEvents list.
 */
package com.garbetor.core.views.cards.eventspromotions

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; Gson reads categories from the JSON key "categories".
 */
data class SpecialBuyEvents(
    var bannerImage: String? = null,
    var mobileAppBannerImg: String? = null,
    var timerDuration: Int? = null,
    @SerializedName("categories")
    val categories: List<CategoryEvents>? = null,
    var end: String? = null,
    var start: String? = null,
    val title: String? = null
)
