/*
 * Pairs a product with the price layout used when rendering its card.
 */
package com.garbetor.graphpip.cards.fbr

data class FbrItemContainer(val fbrItem: Product, val priceType: ProductFbrPriceType) {

    enum class ProductFbrPriceType {
        PRICE_TYPE_SALE, PRICE_TYPE_MAP_AND_PRICE, PRICE_TYPE_SINGLE
    }
}
