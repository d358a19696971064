/*
 * Mutable holder for everything the aisle-bay card shows: store, product, fulfillment and
 * aisle-bin details, filled in field by field. Every field starts as null, false or empty, except
 * isAvailableAtHomestore, which starts as true.
 */
package com.garbetor.graphpip.cards.aislebay

import com.fennorix.fragment.FulfillmentDetails
import com.fennorix.fragment.PrimaryIdentifiers
import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.home.network.certona.response.AisleBinInfo
import com.garbetor.pip.base.PIPItemData

class AisleBayItemData : PIPItemData {
    var isAppliance: Boolean = false
    var allFulfillment: AllFulfillment? = null
    var nearbyStoreDetails: FulfillmentDetails.Location? = null
    var isAvailableAtHomestore = true
    var isBrio: Boolean = false
    var storeName: String? = null
    var storeId: String? = null
    var storePhone: String? = null
    var installationCategory: String? = null
    var storeAddress: String? = null
    var itemId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var primaryImageUrl: String? = null
    var storeSkuNumber: String? = null
    var productInfo: PrimaryIdentifiers? = null
    var installationNumber: String? = null
    var address: Address? = null
    var aisleBinInfo : List<AisleBinInfo> = ArrayList()

    /**
     * Left empty and paired with a getter that returns null, so this item never keeps a cached
     * response.
     */
    override fun setCacheResponseData(cacheResponseData: Event?) {

    }

    override fun getCacheResponseData(): Event? {
        return null
    }

    /**
     * Each address part defaults to an empty string rather than null.
     */
    class Address{
        var street : String = ""
        var city : String = ""
        var state : String = ""
        var country : String = ""
        var postalCode : String = ""
    }
}
