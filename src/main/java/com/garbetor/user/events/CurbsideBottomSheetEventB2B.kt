package com.garbetor.user.events

import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.response.order.PickUpStore

/** A business order's curbside tray request, with its count of stores and fulfillment methods. */
data class CurbsideBottomSheetEventB2B(
    val orderDetails: OrderDetailsVOB2B,
    val pickUpStore: PickUpStore,
    val isWithinCurbsideHours: Boolean,
    val isOrderReadyForPickup: Boolean,
    val fulfillmentMethod: String,
    val statusDescription: String,
    val lineItems: List<LineItemB2B>,
    val storeCount: Int,
    val fulfillmentMethodCount: Int,
    val trackingNumber: String,
    val orderStepKey: String
)
