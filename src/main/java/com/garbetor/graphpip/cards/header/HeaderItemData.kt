/*
 * Carries the header card's media, paint, sharing and rating data, and turns a textual average
 * rating into filled, half and empty star counts. No cache is kept: the getter returns null and
 * the setter ignores its input.
 */
package com.garbetor.graphpip.cards.header

import com.garbetor.core.events.Event
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.pip.base.PIPItemData
import com.garbetor.product.utils.share.ProductShareData

class HeaderItemData : PIPItemData {
    var itemId: String? = null
    var parentId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var paintBrand: String? = null
    var colorNumber: String? = null
    var paintValue: Int? = null
    var isDiscontinued = false
    var mediaEntryList: List<MediaEntry>? = null
    var thumbnailMediaEntryList: List<MediaEntry>? = null
    var attribute360List: List<String>? = null
    var showPaintSpecificImages :Boolean = false
    var ARLink: String? = null
    var productShareData: ProductShareData? = null
    var category: String? = null
    var subCategory: String? = null
    var badgeLabel: String? = null
    var isSuperSku =  false
    var isB2BOnlySku = false
    var isDotComColorEligible = false
    var storeSkuNumber: String? = null
    var imageUrl: String? = null
    var ratingStarsCount: String? = null
    var filledStarCount = 0
    var halfFilledStarCount = 0
    var emptyStarCount = 0
    var maxRating = 0
    var rating = 0f
    var averageRating: String? = null
    var webUrl: String? = null

    override fun getCacheResponseData(): Event? {
        return null
    }

    override fun setCacheResponseData(cacheResponseData: Event?) {}

    /**
     * Falls back to 0 when averageRating is not a number. Below 1 it returns early, updating only
     * maxRating and rating and leaving the star counts unchanged.
     */
    fun setRating(averageRating: String, max: Int) {
        maxRating = max
        rating = 0f
        try {
            rating = averageRating.toFloat()
        } catch (e: NumberFormatException) {
            rating = 0f
        }
        if (rating < 1f) {
            return
        }
        filledStarCount = rating.toInt()
        halfFilledStarCount = 0

        //Supporting the 0.25 and 0.75 ratings.
        val start = rating - Math.floor(rating.toDouble()).toFloat()
        if (start >= 0.75f) {
            filledStarCount++
        } else if (start > 0.25f) {
            halfFilledStarCount = 1
        }
        emptyStarCount = maxRating - filledStarCount - halfFilledStarCount
    }
}
