/*
 * A mutable holder in which every field is optional except itemId, which starts as an empty string
 * rather than null.
 */
package com.garbetor.graphplp.models

/** One product's cell of a comparison row; each row fills the members it shows. */
class CompareProductItemInfo {
    var itemId: String = ""
    var brandName: String? = null
    var productLabel: String? = null
    var productURL: String? = null
    var productRatingsInfo: RatingsReviews? = null
    var pricing: Pricing? = null
    var priceMap: Map<String, String>? = null
    var attributeValue: String? = null
}
