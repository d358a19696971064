/*
 * Bundles one item's fulfillment data into a mutable, Serializable holder: a FulfillmentOptions
 * record plus FulfillmentDetails fragments and AvailabilityInfo, each null until a caller assigns
 * it.
 */
package com.garbetor.graphpip.data.PIPGraphFulfillment

import com.fennorix.fragment.AvailabilityInfo
import com.fennorix.fragment.FulfillmentDetails
import java.io.Serializable

class AllFulfillment : Serializable {
    var fulfillmentOptions: FulfillmentOptions? = null
    var bossStoreFulfillment: FulfillmentDetails.Service? = null
    var bopisStoreFulfillment: FulfillmentDetails.Location? = null
    var nearByStoreFulfillment: FulfillmentDetails.Location? = null
    var availabilityType: AvailabilityInfo? = null
    var sthStoreFulfillment: FulfillmentDetails.Service? = null
    var bodfsStoreFulfillment: FulfillmentDetails.Service? = null
}
