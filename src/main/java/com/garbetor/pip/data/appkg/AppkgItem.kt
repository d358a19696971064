/*
 * A plain holder of nullable properties, so any field the service omits stays null; only
 * getImageUrl does any work.
 */
package com.garbetor.pip.data.appkg

/**
 * A product of an appliance package as the appliance packaging service gives it: the appliance
 * itself (anchor) or one to buy with it, in a slot of the package (its name, description and the
 * product's order in it, with the label and appliance type it is offered under), with its brand,
 * name, price (hidden, or shown only in the cart: mapAboveOriginalPrice), unit, rating and reviews,
 * and the address of its picture at any size.
 */
class AppkgItem {
    var productId: Int? = null
    /**
     * A Boolean?, so an absent flag stays null rather than reading as false.
     */
    var anchor: Boolean? = null
    var slotName: String? = null
    var slotDescription: String? = null
    /**
     * The slot order is text, so sorting on it compares characters, not numbers.
     */
    var order: String? = null
    var label: String? = null
    var applianceType: String? = null
    var brand: String? = null
    var productName: String? = null
    var price: Double? = null
    var originalPrice: Double? = null
    var mapAboveOriginalPrice: String? = null
    var hidePrice: Boolean? = null
    var uom: String? = null
    var rating: Double? = null
    var reviews: Int? = null

    /** The picture's address with "<SIZE>" where its size in pixels goes. */
    var imageURL: String? = null

    /**
     * "x_<SIZE>.jpg" with size 300 gives "x_300.jpg"; a null imageURL gives an empty string.
     */
    fun getImageUrl(size: Int): String = imageURL?.replace("<SIZE>", size.toString()) ?: ""
}
