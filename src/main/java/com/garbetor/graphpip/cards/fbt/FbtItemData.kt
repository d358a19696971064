/*
 * Carries the frequently-bought-together card's anchor product and store. It also keeps an Event
 * that setCacheResponseData stores and getCacheResponseData hands back unchanged.
 */
package com.garbetor.graphpip.cards.fbt

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

/**
 * The product of the page as the frequently-bought-together card shows it first, and the store whose products
 * bought with it the card asks for: its price ("$99.00"), unit and price before, picture and title.
 */
class FbtItemData : PIPItemData {
    var itemId: String? = null
    var storeId: String? = null
    var price: String? = null
    var priceUnit: String? = null
    var wasPrice: String? = null
    var imageURL: String? = null
    var formattedTextContent: CharSequence? = null
    /**
     * A nullable Boolean that starts as false; the product callback sets it true only when the
     * price map's strategy is MAP_PRICING_STRATEGY.
     */
    var isAddToCartToSeePrice: Boolean? = false
    private var cacheResponseData: Event? = null

    override fun setCacheResponseData(cacheResponseData: Event?) {
        this.cacheResponseData = cacheResponseData
    }

    override fun getCacheResponseData(): Event? = cacheResponseData
}
