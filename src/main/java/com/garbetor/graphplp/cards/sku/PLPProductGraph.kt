package com.garbetor.graphplp.cards.sku

import java.io.Serializable

/** A product as the graph product list's rows show it: who makes it, what it is, its picture, rating and price. */
class PLPProductGraph : Serializable {
    var itemId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var imageUrl: String? = null
    var averageRating: String? = null
    var totalRatings: String? = null
    var isHidePrice: Boolean = false
    /** The price at the store, "$99.00"; null where the store doesn't price it. */
    var finalPrice: String? = null
    var finalPriceUnit: String? = null
    /** The price before, where the price is lower now. */
    var wasPrice: String? = null
}
