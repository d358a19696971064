/*
 * Pairs a product with one price layout, both read-only after construction; the enum lists the
 * three layouts a row can use.
 */
package com.garbetor.pip.data

/**
 * A row of the product page's bought-related (dynamic recommendations) list: the product and the
 * price layout that the whole list shares (single price, sale, or MAP with its original price).
 */
class ProductFbrItemContainer(val fbrItem: Product, val priceType: ProductFbrPriceType) {

    enum class ProductFbrPriceType {
        PRICE_TYPE_SINGLE,
        PRICE_TYPE_SALE,
        PRICE_TYPE_MAP_AND_PRICE
    }
}
