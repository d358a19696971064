/*
 * Holds a nullable SKU list as collection item data; writes to cacheResponseData are discarded and
 * reads use the inherited getter.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.collections.textile.data.Sku
import com.garbetor.core.events.Event

data class TextilesShopItemData(val skus: List<Sku>?) : CollectionItemData {

    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}
