/*
 * A read-only record: every field is a val, and the class itself sets nothing beyond these
 * defaults, so all values come from how the object is built when it is read.
 */
package com.garbetor.localads.network.response.promotions

import java.io.Serializable

/**
 * A product of a local ad page, as the products service lists it: its SKU and web pages, name and
 * brand, rating, pictures, the offer's price texts (before and after the price, a price range or
 * a sale story instead of a price), its savings and the days it is valid.
 */
class Product : Serializable {
    val sku: String? = null
    val webUrl: String? = null
    val webCommissionUrl: String? = null
    val name: String? = null
    val brand: String? = null
    val averageRating: String? = null
    val mediumImageUrl: String? = null
    val xLargeImageUrl: String? = null
    val currentPriceRange: String? = null
    val originalPriceRange: String? = null
    val prePriceText: String? = null
    val priceText: String? = null
    /**
     * The only field declared non-null, with an empty default instead of null.
     */
    val postPriceText: String = ""
    val originalPrice: String? = null
    val saleStory: String? = null
    val dollarsOff: String? = null
    val percentOff: String? = null
    val validFrom: String? = null
    val validTo: String? = null
}
