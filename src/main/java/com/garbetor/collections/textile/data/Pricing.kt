/*
 * Mutable price holder whose every field is nullable and defaults to null, so an empty Pricing()
 * is valid.
 */
package com.garbetor.collections.textile.data

data class Pricing(
    var uom: String? = null,
    var unitsPerCase: String? = null,
    var originalPrice: Double? = null,
    var specialPrice: Double? = null,
    var alternatePriceDisplay: Boolean? = null,
    var lowerPrice: Boolean? = null,
    var dollarOff: Double? = null,
    var percentageOff: Double? = null,
)
