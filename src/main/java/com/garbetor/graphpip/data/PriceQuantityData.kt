package com.garbetor.graphpip.data

/**
 * The price that the graph page's sticky header shows: the price texts by key (as
 * PIPBuyBoxUtilsNew.createPriceMap gives them) and what hides the price.
 */
class PriceQuantityData(
    var priceMap: Map<String, String>? = null,
    var mapAboveOriginalPrice: Boolean? = null,
    var isBrio: Boolean = false,
    var isQuoteCenter: Boolean = false
)
