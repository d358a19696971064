/*
 * A mutable holder for one product's pricing. Almost every amount is a nullable string. The
 * exceptions are specialPrice, a Double that defaults to 0.0, and the flags
 * alternatePricingDisplay and lowerPrice, which default to false. mapAboveOriginalPrice may also
 * be null.
 */
package com.garbetor.graphplp.models

/** A compared product's price, as its pricing fragment gives it. */
class Pricing {
    var originalPrice: String? = null
    var alternatePricingDisplay: Boolean = false
    var bulkPrice: String? = null
    var bulkPriceThresholdQty: String? = null
    var uom: String? = null
    var specialPrice: Double = 0.0
    var percentageOff: String? = null
    var dollarOff: String? = null
    var unitsPerCase: String? = null
    var lowerPrice: Boolean = false
    var caseUnitUom: String? = null
    var unitOriginalPrice: String? = null
    var unitSpecialPrice: String? = null
    var specialBuyPrice: String? = null
    var specialBuySavings: String? = null
    var specialBuyDollarOff: String? = null
    var specialBuyPercentageOff: String? = null
    var mapAboveOriginalPrice: Boolean? = null
}
