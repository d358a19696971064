/*
 * Holds the values the pricing presenter reads; collectionType defaults to the textile type, so
 * the options button stays unless BRAND_COLLECTION_TYPE is set.
 */
package com.garbetor.collections.textile.views.card.price

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.core.events.Event

/**
 * Data holder for the textile pricing item
 */
class TextilePricingItemData(
    var itemId: String? = "",
    var minPrice: Double = 0.0,
    var maxPrice: Double = 0.0,
    var productCount: String? = "",
    var collectionType: Int = TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE
) : CollectionItemData {
    /**
     * Writes are dropped, so reads always return the CollectionItemData default.
     */
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}
