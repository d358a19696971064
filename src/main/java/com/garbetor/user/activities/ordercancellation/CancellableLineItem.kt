/*
 * A mutable holder that pairs an order line item with its selection flag, related
 * parts-and-services items and the quantity to cancel.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.user.network.response.order.LineItem

data class CancellableLineItem(
        var lineItem: LineItem? = null,
        var isSelected: Boolean = false,
        var partsAndServicesLineItem: List<LineItem>? = null,
        var cancelQuantity: Int = 0
)
