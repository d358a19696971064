/*
 * A Serializable holder whose properties are all nullable, so anything a response leaves out stays
 * null. Its helpers derive price cases from price, originalPrice and the text flag
 * mapAboveOriginalPrice, and they fill the picture size into imageURL. toCertonaProduct converts
 * by a round trip through a Gson JSON tree, so the target class's field names decide what carries
 * over.
 */
package com.garbetor.pip.data

import com.google.gson.Gson

/**
 * A recommended product as the recommendation services give it: its id, brand and name, price and
 * unit, rating and number of reviews, whether its price is hidden or shows only in the cart
 * (mapAboveOriginalPrice "true"), and the address of its picture at any size.
 */
class Product : java.io.Serializable {
    var productId: Int? = null
    /** The product's id as the graph page's collection card hands it to the collection screen. */
    var id: Int? = null
    var brand: String? = null
    var productName: String? = null
    var price: Double? = null
    var uom: String? = null
    var reviews: Int? = null
    var rating: Float? = null
    var mapAboveOriginalPrice: String? = null
    var hidePrice: Boolean? = null
    var originalPrice: Double? = null
    var dollarOff: Double? = null
    var itemType: String? = null
    /** The model's strategy that chose the product for an in-stock or visually similar list. */
    var strategy: String? = null

    // a sponsored product's: the ad server's view and click beacons and its placement (its id,
    // price before savings and kind as above)
    var onViewBeacon: String? = null
    var onClickBeacon: String? = null
    var slotId: String? = null
    var campaignId: String? = null
    var placementId: String? = null

    /** The picture's address with "<SIZE>" where its size in pixels goes. */
    var imageURL: String? = null

    /** The battery platform of a cordless tool, as the explicit customer input card's service gives it. */
    var battery_platform: String? = null

    // as the bought-related list reads them: the picture's id, the price of one unit and the
    // percentage saved
    var imageGuid: String? = null
    var unitPrice: Float? = null
    var percentageOff: Float? = null

    /** On sale: a price below (or other than) its original price. */
    fun hasSalePrice(): Boolean = originalPrice != null && price != null && price != originalPrice

    /** The price shows only in the cart. */
    fun hasMapPrice(): Boolean = mapAboveOriginalPrice == "true"

    /** A MAP product whose original price may still show (its flag says false). */
    fun hasMapAndOriginalPrice(): Boolean =
            originalPrice != null && price != null && price != originalPrice && mapAboveOriginalPrice == "false"

    /**
     * Replaces every "<SIZE>": "a_<SIZE>.jpg" with size 400 gives "a_400.jpg", and a null imageURL
     * gives an empty string.
     */
    fun getImageUrl(size: Int): String = imageURL?.replace("<SIZE>", size.toString()) ?: ""

    /** The same product as the recommendation service's (certona) answers give it, for the product list. */
    fun toCertonaProduct(): com.garbetor.home.network.certona.productrecommendation.response.Product {
        // Writes this object's fields under their Kotlin names; Gson's defaults leave null fields
        // out.
        val json = Gson().toJsonTree(this).asJsonObject
        // Copies imageURL under the key imageUrl; a null imageURL adds a JSON null there.
        json.addProperty("imageUrl", imageURL)
        return Gson().fromJson(json, com.garbetor.home.network.certona.productrecommendation.response.Product::class.java)
    }
}
