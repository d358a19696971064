package com.garbetor.pip.events

import com.fennorix.fragment.FulfillmentDetails
import com.fennorix.fragment.PricingDetails
import com.garbetor.core.events.Event

/**
 * The graph services' answer to the product page's (of hashCode) product request: the product's
 * fulfillment, each way to get it ("STH", "BOPIS", "BOSS", "BODFS") with its places' stock, and
 * (for a business user) the price of its program tiers.
 */
class PIPGraphQLCallbackEvent(
    val hashCode: Int,
    val isSuccess: Boolean,
    val fulfillment: FulfillmentDetails?,
    val buyBoxInventory: Map<String, FulfillmentDetails.Service>?,
    val preferredPricingInfo: PricingDetails?
) : Event
