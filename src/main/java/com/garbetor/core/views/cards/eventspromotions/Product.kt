/*
 * Holds one product's listing data (names, images, prices and discounts, rating, units of measure,
 * display flags) as a data class with value equality and copy over all fields.
 */
package com.garbetor.core.views.cards.eventspromotions

/**
 * Every property is a nullable var defaulting to null, so an instance can be built empty and
 * filled in field by field.
 */
data class Product(
    var brand: String? = null,
    var canonicalURL: String? = null,
    var dollarOff: Double? = null,
    var imageGuid: String? = null,
    var imageURL: String? = null,
    var itemType: String? = null,
    var originalPrice: Double? = null,
    var percentageOff: Double? = null,
    var originalUnitPrice: Double? = null,
    var unitPrice: Double? = null,
    var price: Double? = null,
    var productId: Int? = null,
    var productName: String? = null,
    var rating: Double? = null,
    var reviews: Int? = null,
    var uom: String? = null,
    var caseUnitUom: String? = null,
    var pricingMessage: String? = null,
    var mapAboveOriginalPrice: Boolean? = null,
    var hidePrice: Boolean? = null,
    var message: String? = null,
)
