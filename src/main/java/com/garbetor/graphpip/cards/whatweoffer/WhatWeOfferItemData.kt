package com.garbetor.graphpip.cards.whatweoffer

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.pip.base.PIPItemData

/**
 * Holds fulfillment data for the what-we-offer card. The cache setter discards its argument and
 * the getter always returns null.
 */
class WhatWeOfferItemData : PIPItemData {
    var allFulfillment: AllFulfillment? = null
    override fun setCacheResponseData(cacheResponseData: Event?) {
    }

    override fun getCacheResponseData(): Event? {
        return null
    }
}
