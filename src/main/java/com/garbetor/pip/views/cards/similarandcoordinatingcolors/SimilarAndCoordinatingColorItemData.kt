/*
 * Carries the brand and color number for a lookup, plus an optional fetched result, as PIPItemData
 * that never holds a cached response.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.core.events.Event
import com.garbetor.pip.base.PIPItemData

class SimilarAndCoordinatingColorItemData(
    var brand: String?,
    var colorNumber: String?,
    var similarAndCoordinatingColor: SimilarAndCoordinatingColor? = null
) : PIPItemData {
    // This item keeps no cached response
    override fun getCacheResponseData(): Event? = null

    override fun setCacheResponseData(cacheResponseData: Event?) {}
}
