/*
 * Item data holding store and item ids plus a cached response event.
 */
package com.garbetor.graphpip.cards.fbr

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

class FbrItemData : PIPItemData {
    var storeId: String? = null
    var itemId: String? = null

    private var cacheResponseData: Event? = null
    override fun setCacheResponseData(cacheResponseData: Event) {
        this.cacheResponseData = cacheResponseData
    }

    /**
     * Throws if read before setCacheResponseData has been called.
     */
    override fun getCacheResponseData(): Event = cacheResponseData!!

}
