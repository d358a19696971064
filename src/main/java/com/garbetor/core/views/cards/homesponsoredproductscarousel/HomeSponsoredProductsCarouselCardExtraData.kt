/*
 * Holds the card's product list, which stays null until supplied or fetched and is replaced in
 * place.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.data.Product

data class HomeSponsoredProductsCarouselCardExtraData(
    var sponsoredProducts: ArrayList<Product>? = null
) : CardExtraData
