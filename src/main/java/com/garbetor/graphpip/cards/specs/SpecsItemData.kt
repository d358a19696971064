/*
 * Carries the product parcelable and the preformatted spec lines for the specs card. It also
 * stores a cached response event that callers set and read back.
 */
package com.garbetor.graphpip.cards.specs

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PDPDataParcelable
import com.garbetor.pip.base.PIPItemData

class SpecsItemData(
    var pdpDataParcelable: PDPDataParcelable? = null,
    var formattedSpecs: List<CharSequence>? = null,
) : PIPItemData {
    private var cacheResponseData: Event? = null

    override fun setCacheResponseData(cacheResponseData: Event?) {
        this.cacheResponseData = cacheResponseData
    }

    override fun getCacheResponseData(): Event? {
        return cacheResponseData
    }
}
