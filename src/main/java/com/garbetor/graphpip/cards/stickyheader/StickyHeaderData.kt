/*
 * Plain mutable holder: maxRating starts at 5 and averageRating at 0, and the product callback
 * keeps 0 when the rating text doesn't parse.
 */
package com.garbetor.graphpip.cards.stickyheader

/**
 * What the graph page's sticky header shows: the product's image, its rating and review count, and
 * what its add-to-list and add-to-cart buttons take.
 */
class StickyHeaderData {
    var imageUrl: String? = null
    var formattedTextContent: String? = null
    var ratingStarsCount: String? = null
    var averageRating: Float = 0f
    var maxRating: Float = 5f
    var storeSku: Int? = null
    var isB2BOnlySku = false
    var isQuoteCenter = false
}
