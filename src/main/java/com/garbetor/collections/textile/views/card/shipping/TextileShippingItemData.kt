package com.garbetor.collections.textile.views.card.shipping

import com.garbetor.collections.base.CollectionItemData
import com.garbetor.core.events.Event

/**
 * itemId defaults to an empty string, not null.
 */
class TextileShippingItemData(var itemId: String? = ""): CollectionItemData {
    // Nothing is stored; the setter ignores the value.
    override var cacheResponseData: Event
        get() = super.cacheResponseData
        set(value) {}
}
