/*
 * Mutable state for the order cancellation screen, gathered in one data class.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType

/**
 * Every field has a default, so a bare instance has no order or items, fulfillment type
 * BuyOnlinePickupInStore and all flags false.
 */
data class OrderCancellationDataModel(
    var orderDetails : OrderDetailsVO? = null,
    var cancellableLineItem : List<CancellableLineItem>? = null,
    var orderFullfilmentType : OrderFulfillmentType = OrderFulfillmentType.BuyOnlinePickupInStore,
    var isMultipleSelectionEnabled: Boolean = false,
    var isCancelButtonEnabled : Boolean = false,
    var showBopisCancellationHelperText : Boolean = false
)
