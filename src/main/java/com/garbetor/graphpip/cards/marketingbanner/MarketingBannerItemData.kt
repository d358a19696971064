package com.garbetor.graphpip.cards.marketingbanner

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

/**
 *
 * The model part in MVP, this class contain the information which
 * will be required to draw / display views in the UI.
 *
 */
class MarketingBannerItemData : PIPItemData {
    /**
     * Both ids may stay null and are handed to the banner as they are.
     */
    var productId: String? = null
    var categoryId: String? = null

    private var cacheResponseData: Event? = null

    override fun setCacheResponseData(cacheResponseData: Event) {
        this.cacheResponseData = cacheResponseData
    }

    /**
     * Throws if called before setCacheResponseData has stored a value.
     */
    override fun getCacheResponseData(): Event = cacheResponseData!!
}
