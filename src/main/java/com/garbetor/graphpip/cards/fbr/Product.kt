/*
 * Holds nullable pricing and catalog fields for one product, all null by default. Three checks use
 * price, originalPrice and mapAboveOriginalPrice to decide which price display applies.
 */
package com.garbetor.graphpip.cards.fbr

class Product {
    /**
     * True only when both prices are set and differ. For example, price 8.0 with originalPrice
     * 10.0 passes, while a null originalPrice fails.
     */
    fun hasSalePrice(): Boolean {
        return originalPrice != null && originalPrice != price && price != null && price != originalPrice
    }

    fun hasMapAndOriginalPrice(): Boolean {
        // Needs mapAboveOriginalPrice to be explicitly false, so a null flag fails this check.
        return originalPrice != null && price != null && price != originalPrice && (mapAboveOriginalPrice == false)
    }

    fun hasMapPrice(): Boolean {
        // A null flag counts as false here.
        return mapAboveOriginalPrice != null && mapAboveOriginalPrice == true
    }

    var productId: Int? = null
    var id: Int? = null
    var itemType: String? = null
    var imageGuid: String? = null
    var imageURL: String? = null
    var canonicalURL: String? = null
    var brand: String? = null
    var productName: String? = null
    var pricingMessage: String? = null
    var price: Float? = null
    var originalUnitPrice: Float? = null
    var unitPrice: Float? = null
    var uom: String? = null
    var rating: Float? = null
    var reviews: Int? = null
    var originalPrice: Float? = null
    var dollarOff: Float? = null
    var percentageOff: Float? = null
    var hidePrice: Boolean? = null
    var mapAboveOriginalPrice: Boolean? = null
    var savingsCenter: String? = null

    var bulkPrice: String? = null
    var caseUnitUom: String? = null
    var specialBuyPrice: Float? = null
    var alternatePricingDisplay: Boolean? = null

    var unitsPerCase: String? = null
    var unitSpecialPrice: Float? = null
    var bulkPriceThresholdQty: String? = null

}
