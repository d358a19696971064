package com.garbetor.user.events

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.user.network.response.order.LineItem
import com.garbetor.user.network.response.order.PickUpStore

/** Asks the screen on top to open the curbside tray for an order's items at its pickup store. */
data class CurbsideBottomSheetEvent(
    val orderDetailsVO: OrderDetailsVO,
    val pickUpStore: PickUpStore?,
    val isWithinCurbsideHours: Boolean,
    val isOrderReadyForPickup: Boolean,
    val fulfillmentMethod: String,
    val statusDescription: String,
    val lineItems: List<LineItem>,
    val trackingNumber: String,
    val orderStepKey: String,
    val isFromOrderStatusCard: Boolean = false,
    val shouldShowPeekXtraUI: Boolean = false,
    val source: String = ""
)
