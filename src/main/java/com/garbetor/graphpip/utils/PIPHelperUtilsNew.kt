package com.garbetor.graphpip.utils

import com.garbetor.core.extensions.removeSpecialCharactersFromPriceWIthDecimals
import com.garbetor.graphpip.cards.fbr.Product
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.product.model.AddToList
import com.garbetor.search.history.utils.HistoryPIPData
import com.google.gson.Gson

/**
 * What the graph product page's cards hand to the lists: a product of a card as the list sheet
 * adds it; and the viewed product as the history keeps it.
 */
object PIPHelperUtilsNew {

    /** The bought-related product as the list sheet adds it (one, at its price); null without an id. */
    @JvmStatic
    fun constructAddToListFbrData(product: Product): AddToList? {
        val itemId = (product.productId ?: product.id) ?: return null
        val addToList = AddToList()
        addToList.itemId = itemId.toString()
        addToList.imageUrl = product.imageURL
        addToList.brandName = product.brand
        addToList.productLabel = product.productName
        addToList.quantity = 1
        (product.price ?: product.originalPrice)?.let { addToList.finalPrice = String.format(java.util.Locale.US, "%.2f", it) }
        return addToList
    }

    /**
     * The viewed product as the history keeps it (HistoryPIPData as JSON: its id, brand and name,
     * rating, price and pictures); null without a product id, which the history doesn't record.
     */
    @JvmStatic
    fun getProductGsonString(pipGraphData: PIPGraphData?): String? {
        val info = pipGraphData?.activityInfo ?: return null
        val itemId = info.itemId ?: return null
        val historyPIPData = HistoryPIPData()
        historyPIPData.setItemID(itemId)
        historyPIPData.setBrandName(info.brandName)
        historyPIPData.setProductLabel(info.productLabel)
        info.stickyHeaderData?.let {
            historyPIPData.setAverageRating(it.averageRating.toString())
            historyPIPData.setTotalReviews(it.ratingStarsCount)
            historyPIPData.setImage145Url(it.imageUrl)
        }
        historyPIPData.setImage300Url(info.imageUrl)
        // the price that the page shows, and the one before its saving, as numbers
        info.priceQuantityData?.priceMap?.let {
            historyPIPData.setSpecialPrice(it["KEY_PER_UNIT_PRICING"].removeSpecialCharactersFromPriceWIthDecimals())
            historyPIPData.setOriginalPrice((it["KEY_WAS_PRICING"] ?: it["KEY_PER_UNIT_PRICING"]).removeSpecialCharactersFromPriceWIthDecimals())
        }
        return Gson().toJson(historyPIPData)
    }
}
