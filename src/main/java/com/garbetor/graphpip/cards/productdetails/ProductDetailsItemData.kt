package com.garbetor.graphpip.cards.productdetails

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PDPDataParcelable
import com.garbetor.pip.base.PIPItemData
import com.garbetor.product.model.PDPDataParcelable as UO_PDPDataParcelable

/**
 *
 * The model part in MVP, this class contain the information which
 * will be required to draw / display views in the UI.
 *
 */
class ProductDetailsItemData : PIPItemData {
    /**
     * Each null field keeps its row hidden on the card.
     */
    var modelNumber: String? = null
    /**
     * Shown on the card as the internet number.
     */
    var catalogId: String? = null
    var storeSkuNumber: String? = null
    var storeSoSkuNumber: String? = null
    var productDescription: List<String>? = null
    private var cacheResponseData: Event? = null

    var pdpDataParcelable: PDPDataParcelable? = null
    /**
     * Stored here but never read by the card or its presenter.
     */
    var oldpdpDataParcelable: UO_PDPDataParcelable? = null

    override fun setCacheResponseData(cacheResponseData: Event) {
        this.cacheResponseData = cacheResponseData
    }

    /**
     * Throws if nothing has been stored yet through setCacheResponseData.
     */
    override fun getCacheResponseData(): Event = cacheResponseData!!
}
