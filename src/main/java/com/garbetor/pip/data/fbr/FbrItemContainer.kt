/*
 * Immutable row wrapper that holds the item and its list-wide flags, all set once in the
 * constructor.
 */
package com.garbetor.pip.data.fbr

/**
 * A row of the older bought-related list: the product, whether it is the page's own product (the
 * anchor, shown first), the price layout that the whole list shares, and the anchor's id.
 */
class FbrItemContainer(val fbrItem: FbrItem, val isAnchorItem: Boolean, val priceType: FbrPriceType, val anchorFbrId: Int) {

    /**
     * Selects the price layout to draw: a sale, a map and price, or a single price.
     */
    enum class FbrPriceType {
        PRICE_TYPE_SALE, PRICE_TYPE_MAP_AND_PRICE, PRICE_TYPE_SINGLE
    }
}
