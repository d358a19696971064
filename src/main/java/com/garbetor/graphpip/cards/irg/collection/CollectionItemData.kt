/*
 * Holds what the collection card needs for one product: store, zip, fulfillment options, the
 * product, request settings and a cached response event.
 */
package com.garbetor.graphpip.cards.irg.collection

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.pip.base.PIPItemData
import com.garbetor.pip.data.Product

class CollectionItemData : PIPItemData {
    var storeId: String? = null
    var zipCode: String? = null
    var allFulfillmentOptions: AllFulfillment? = null
    var currentProduct: Product? = null
    var maxItem: Int = 5
    var skipSpecificationGroup: Boolean = true
    var skipInstallServices: Boolean = true
    private var cacheResponseData: Event? = null

    /**
     * Throws if called before setCacheResponseData, since the field starts null.
     */
    override fun getCacheResponseData(): Event {
        return this.cacheResponseData!!
    }

    override fun setCacheResponseData(cacheResponseData: Event) {
        this.cacheResponseData = cacheResponseData
    }

}
