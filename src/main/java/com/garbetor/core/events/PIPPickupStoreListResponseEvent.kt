/*
 * An Event whose StoreFulfillment may be null, so handlers must check it.
 */
package com.garbetor.core.events

import com.garbetor.product.network.response.pickup.StoreFulfillment

data class PIPPickupStoreListResponseEvent(val storeFulfillment: StoreFulfillment?) : Event
