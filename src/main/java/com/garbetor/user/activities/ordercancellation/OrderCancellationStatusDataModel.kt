/*
 * Holds the result of an order cancellation. The base status counts as successful only when both
 * the regular and the appliance calls succeeded, and it also carries analytics line items.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.core.network.BaseStatusDataModel
import com.garbetor.user.network.response.order.LineItem

data class OrderCancellationStatusDataModel(
    val isCancelOrderAPISuccess: Boolean,
    val isApplianceCancelOrderAPISuccess: Boolean = true,
    var analyticsLineItems: List<LineItem?>,
    override val errorMessage: String? = null
) : BaseStatusDataModel(
    isCancelOrderAPISuccess && isApplianceCancelOrderAPISuccess,
    errorMessage
)
