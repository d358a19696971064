package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.core.events.Event

/**
 * A null map means no buy box entries were supplied.
 */
data class TextileBuyBoxProductsMap(var buyBoxItemMap: MutableMap<String, TextileBuyBoxItemData>? = null): CollectionItemData {
  // Nothing is stored; the setter ignores the value.
  override var cacheResponseData: Event
    get() = super.cacheResponseData
    set(value) {}
}
