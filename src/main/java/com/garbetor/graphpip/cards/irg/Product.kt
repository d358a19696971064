package com.garbetor.graphpip.cards.irg

/**
 * Class representation of IRG card data
 */
class Product {
    /**
     * productId product ID
     */
    var productId: Int? = null
    /**
     * price product price
     */
    var price: Float? = null
    /**
     * canonicalURL product canonicalURL
     */
    var canonicalURL: String? = null
    /**
     * imageURL product imageURL
     */
    var imageURL: String? = null
    /**
     * Rating product rating
     */
    var rating: Float? = null
    /**
     * Reviews product reviews
     */
    var reviews: Int? = null
    /**
     * ProductName product name
     */
    var productName: String? = null
    /**
     * itemType product itemType
     */
    var itemType: String? = null
    /**
     * savingsCenter product savingsCenter
     */
    var savingsCenter: String? = null
    /**
     * pricingMessage product pricingMessage
     */
    var pricingMessage: String? = null
    /**
     * bulkPrice product bulkPrice
     */
    var bulkPrice: String? = null
    /**
     * unitsPerCase product unitsPerCase
     */
    var unitsPerCase: String? = null
    /**
     * caseUnitUom product caseUnitUom
     */
    var caseUnitUom: String? = null
    /**
     * bulkPriceThresholdQty product bulkPriceThresholdQty
     */
    var bulkPriceThresholdQty: String? = null
    /**
     * uom product uom
     */
    var uom: String? = null
    /**
     * percentageOff product percentageOff
     */
    var percentageOff: Float? = null
    /**
     * dollarOff product dollarOff
     */
    var dollarOff: Float? = null
    /**
     * unitPrice product unitPrice
     */
    var unitPrice: Float? = null
    /**
     * originalPrice product originalPrice
     */
    var originalPrice: Float? = null
    /**
     * imageGuid product imageGuid
     */
    var imageGuid: String? = null
    /**
     * originalUnitPrice product originalUnitPrice
     */
    var originalUnitPrice: Float? = null
    /**
     * unitSpecialPrice product unitSpecialPrice
     */
    var unitSpecialPrice: Float? = null
    /**
     * specialBuyPrice product specialBuyPrice
     */
    var specialBuyPrice: Float? = null
    /**
     * brand product brand
     */
    var brand: String? = null
    /**
     * ID product id
     */
    var id: Int? = null
    /**
     * hidePrice product hidePrice
     */
    var hidePrice: Boolean? = null
    /**
     * mapAboveOriginalPrice product mapAboveOriginalPrice
     */
    var mapAboveOriginalPrice: Boolean? = null
    /**
     * alternatePricingDisplay product alternatePricingDisplay
     */
    var alternatePricingDisplay: Boolean? = null
}
