/*
 * Holds an item's fulfillment and availability settings as mutable properties with no logic, so
 * readers must handle the defaults: flags start false, counts start 0, and text, date and
 * threshold values start null. Because the class is Serializable, these properties go into an
 * instance's serialized form.
 */
package com.garbetor.graphpip.data.PIPGraphFulfillment

import java.io.Serializable

class FulfillmentOptions : Serializable {

    var detaHrs: String? = null
    var detaMins: String? = null
    var isBackorderable = false
    /**
     * Nullable, so an unset threshold (null) stays distinct from a threshold of 0.0.
     */
    var freeDeliveryThreshold: Double? = null
    var sthExpectedQuantity = 0
    /**
     * stockQuantityStore is a String, so it must be parsed before being compared with this count.
     */
    var stockQuantity = 0
    var stockQuantityStore: String? = null
    /**
     * Plain text with no tie to the AvailabilityInfo in AllFulfillment.availabilityType, and
     * nothing here keeps the two in step.
     */
    var availabilityType: String? = null
    var deliveryStartDate: String? = null
    var deliveryEndDate: String? = null
    var backorderedShipDate: String? = null
    var isBrio = false
    var isLimitedQuantity = false
    var isLimitedQuantity_Nearby = false
    var isQuoteCenter = false
    var isDiscontinued = false
    var isBlinds = false
    var isLiveGoods = false // Live Good Flag
    var isBrowseOnly = false
    var quantityLimit = 0
    var isValidStoreStatusTypeOnline =
        false
    var isOnlineStockStatus = false // Flag to determine In Stock or out of stock status
    var isValidStoreStatusTypeAnchor = false
    var isStoreSku =
        false
    var isSTH = false // Is Ship to Home option available for item
    var itemLevelFreeShipping = false
    var hasFreeShipping = false
    var isPlantInSeason = false
    var isBODFS = false
    var bodfsDeliveryCharges: String? = null
    var isBOSS = false
    var isBOSS_OOS = false
    var isBOPIS = false
    var isBopisInStock = false
    var isBopis_OOS = false
    var isBopis_OOS_Nearby = false
    var isAppliance = false
    var bodfsDeliveryDateAvailability: String? = null
    var isBuyInStoreCheckNearBy = false
    var isHidePrice = false
    var isNotSoldAtCurrentStore = false
}
