/*
 * Holds the item ID and optional product name that a live-chat card needs, plus a cached event set
 * later.
 */
package com.garbetor.pip.views.cards.livechat

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

data class PIPLiveChatItemData(
        val itemID: String,
        val productName: String?
) : PIPItemData {
    /**
     * Declared outside the constructor, so it is not part of equals or copy, and reading it before
     * the setter runs throws.
     */
    private lateinit var cacheResponseData: Event

    override fun getCacheResponseData(): Event = cacheResponseData

    override fun setCacheResponseData(cacheResponseData: Event) {
        this.cacheResponseData = cacheResponseData
    }
}
