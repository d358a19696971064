/*
 * Carries no fields, and caching is a no-op: the getter always returns null and the setter
 * discards its input.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

class B2BExclusiveSkuInfoItemData : PIPItemData {
    override fun getCacheResponseData(): Event? = null

    override fun setCacheResponseData(cacheResponseData: Event) {}
}
