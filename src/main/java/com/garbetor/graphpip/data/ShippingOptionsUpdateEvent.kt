package com.garbetor.graphpip.data

import com.fennorix.ShippingModelQuery
import com.garbetor.core.events.Event

/**
 * The ship modes of a product for a new delivery postal code (the change-zip sheet's), for the buy box of that product.
 */
class ShippingOptionsUpdateEvent(val itemId: String, val shippingList: List<ShippingModelQuery.Service>, val hashCode: Int) : Event
