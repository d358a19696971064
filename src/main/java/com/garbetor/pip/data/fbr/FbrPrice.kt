/*
 * Serializable price fields, all null by default, that three checks read to decide how the price
 * is drawn; the two sale checks share the derived price.
 */
package com.garbetor.pip.data.fbr

/**
 * A bought-related product's price: what it sells for (its special or special-buy price), what it
 * sold for before, the savings of either, its unit, and whether its price shows only in the cart
 * (mapAboveOriginalPrice true) or may show with its original price (false).
 */
class FbrPrice : java.io.Serializable {
    var specialPrice: Float? = null
    var specialBuyPrice: Float? = null
    var originalPrice: Float? = null
    var dollarOff: Float? = null
    var percentageOff: Float? = null
    var specialBuyDollarOff: Float? = null
    var specialBuyPercentageOff: Float? = null
    var uom: String? = null
    /**
     * Null counts as neither case, because hasMapPrice needs an exact true and
     * hasMapAndOriginalPrice needs an exact false.
     */
    var mapAboveOriginalPrice: Boolean? = null

    /**
     * Takes specialPrice when it is set, else specialBuyPrice, else null. With specialPrice null,
     * specialBuyPrice 8.0 and originalPrice 10.0, it is 8.0, so hasSalePrice is true.
     */
    private val price: Float?
        get() = specialPrice ?: specialBuyPrice

    /** On sale: a price other than its original price. */
    fun hasSalePrice(): Boolean = originalPrice != null && price != null && price != originalPrice

    /** The price shows only in the cart. */
    fun hasMapPrice(): Boolean = mapAboveOriginalPrice == true

    /** A MAP product whose original price may still show. */
    fun hasMapAndOriginalPrice(): Boolean = originalPrice != null && price != null && price != originalPrice && mapAboveOriginalPrice == false
}
