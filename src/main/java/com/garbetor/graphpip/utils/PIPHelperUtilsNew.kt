/*
 * Builds what the page hands to other features: an AddToList for a bought-related card's product,
 * and a JSON history row for the viewed product. Both return null when there is no id to record.
 * Prices are written with two decimals in Locale.US, so the text doesn't depend on the device
 * locale.
 */
package com.garbetor.graphpip.utils

import com.fennorix.fragment.MediaInfo
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.graphpip.cards.fbr.Product
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.product.model.AddToList
import com.garbetor.search.history.utils.HistoryPIPData
import com.google.gson.GsonBuilder
import java.util.Locale

/**
 * What the graph product page's cards hand to the lists: a product of a card as the list sheet
 * adds it; and the viewed product as the history keeps it.
 */
object PIPHelperUtilsNew {

    /** The bought-related product as the list sheet adds it (one, at its price); null without an id. */
    @JvmStatic
    fun constructAddToListFbrData(product: Product): AddToList? {
        // productId is preferred to id. With neither, there is nothing to add, and the sheet gets
        // null.
        val itemId = (product.productId ?: product.id) ?: return null
        val addToList = AddToList()
        addToList.itemId = itemId.toString()
        addToList.imageUrl = product.imageURL
        addToList.brandName = product.brand
        addToList.productLabel = product.productName
        // A card always adds a single unit.
        addToList.quantity = 1
        (product.price ?: product.originalPrice)?.let { addToList.finalPrice = String.format(java.util.Locale.US, "%.2f", it) }
        return addToList
    }

    /**
     * The viewed product as the history keeps it, in the form of the product page's
     * HistoryUtils.getProductGsonString (HistoryPIPData as JSON: name, brand, original and special
     * price, rating and review count as the services give them, id, the picture of each size 145
     * and 300 that it comes in, price unit), so that the same product seen on either page is one
     * history row; null without a product id, which the history doesn't record.
     */
    @JvmStatic
    fun getProductGsonString(pipGraphData: PIPGraphData?): String? {
        // A null page, activity info or item id returns null before anything is built.
        val info = pipGraphData?.activityInfo ?: return null
        val itemId = info.itemId ?: return null
        val historyPIPData = HistoryPIPData()
        historyPIPData.setProductLabel(info.productLabel)
        historyPIPData.setBrandName(info.brandName)
        info.pricing?.let { pricing ->
            (pricing.original ?: pricing.value)?.let { historyPIPData.setOriginalPrice(String.format(Locale.US, "%.2f", it)) }
            (pricing.value ?: pricing.original)?.let { historyPIPData.setSpecialPrice(String.format(Locale.US, "%.2f", it)) }
            // A blank or missing unit takes the resource text. A unit of " each " gives "/each".
            val unit = pricing.unitOfMeasure?.trim()
            historyPIPData.setUom("/" + if (unit.isNullOrEmpty()) THDApplication.getInstance().getString(R.string.prod_price_unit) else unit)
        }
        historyPIPData.setAverageRating(info.averageRating)
        // The review count comes from the sticky header's star count.
        historyPIPData.setTotalReviews(info.stickyHeaderData?.ratingStarsCount)
        historyPIPData.setItemID(itemId)
        // getImageUrl looks for each size separately, so the 145 and 300 pictures may come from
        // different images.
        historyPIPData.setImage145Url(getImageUrl(info.mediaInfo, "145"))
        historyPIPData.setImage300Url(getImageUrl(info.mediaInfo, "300"))
        // Gson's default builder leaves null fields out of the JSON.
        return GsonBuilder().create().toJson(historyPIPData)
    }

    /** The product's first picture that comes in the given size, at that size; null without one. */
    private fun getImageUrl(mediaInfo: MediaInfo?, size: String): String? =
        mediaInfo?.images?.firstOrNull { it?.sizes?.contains(size) == true }?.url?.replace("<SIZE>", size)
}
