package com.garbetor.collections.textile.views.card.shop.graphql

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.views.card.shop.TextileShopCardViewData
import com.garbetor.core.events.Event

/**
 * Holds the view data for one textile shop card, exposed as collection item data.
 */
data class TextilesShopItemDataGraphQl constructor(val viewData: TextileShopCardViewData) : CollectionItemData {

    // The getter gives the interface's default and the setter drops the value; nothing is cached
    // here.
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}
