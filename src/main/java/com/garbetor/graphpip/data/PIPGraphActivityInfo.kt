/*
 * Mutable holder of the product facts that the page's screen reads outside its cards, filled field
 * by field by the product callback. Only isCustomBlind computes anything: it is an exact,
 * case-sensitive match on productType, and gives false when the type is null.
 */
package com.garbetor.graphpip.data

import com.fennorix.fragment.MediaInfo
import com.fennorix.fragment.PricingDetails
import com.garbetor.graphpip.cards.breadcrumb.BreadCrumb
import com.garbetor.graphpip.cards.stickyheader.StickyHeaderData
import com.garbetor.pip.data.PIPData

/**
 * The product as the graph page's screen uses it outside its cards: the sticky header, the
 * breadcrumbs, the price in the header, what add-to-list and the custom products' web page take, and
 * the product's price, rating and pictures as the history keeps them.
 */
class PIPGraphActivityInfo {
    var itemId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var imageUrl: String? = null
    var webUrl: String? = null
    var productType: String? = null
    var pipData: PIPData? = null
    var stickyHeaderData: StickyHeaderData? = null
    var breadCrumbData: MutableList<BreadCrumb>? = null
    var priceQuantityData: PriceQuantityData? = null
    var pricing: PricingDetails? = null
    /**
     * Kept as the service's text, unparsed.
     */
    var averageRating: String? = null
    var mediaInfo: MediaInfo? = null

    /** Custom blinds are made to order on the web site: the page hands them to the browser. */
    fun isCustomBlind(): Boolean = productType == "CUSTOM_BLINDS"
}
