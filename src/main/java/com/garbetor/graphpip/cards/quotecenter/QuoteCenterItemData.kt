package com.garbetor.graphpip.cards.quotecenter

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

/**
 * Item data for the Quote Center card; no cached response is kept
 */
class QuoteCenterItemData : PIPItemData {
    /**
     * Always reads as null and ignores writes, so this card never reuses a cached response.
     */
    override fun getCacheResponseData(): Event? = null

    override fun setCacheResponseData(cacheResponseData: Event?) {}
}
