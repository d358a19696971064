package com.garbetor.graphpip.data

import com.garbetor.graphpip.cards.breadcrumb.BreadCrumb
import com.garbetor.graphpip.cards.stickyheader.StickyHeaderData
import com.garbetor.pip.data.PIPData

/**
 * The product as the graph page's screen uses it outside its cards: the sticky header, the
 * breadcrumbs, the price in the header, and what add-to-list and the custom products' web page take.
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

    /** Custom blinds are made to order on the web site: the page hands them to the browser. */
    fun isCustomBlind(): Boolean = productType == "CUSTOM_BLINDS"
}
