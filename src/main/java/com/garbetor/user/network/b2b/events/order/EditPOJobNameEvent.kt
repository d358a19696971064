package com.garbetor.user.network.b2b.events.order

import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B

/** Whether an order's new PO/job name was saved, for the row at [viewPosition]. */
class EditPOJobNameEvent(
    val isSuccess: Boolean,
    val orderId: String,
    val newJobName: String,
    val orderSummaryViewHolder: IOrderViewHolderB2B?,
    val viewPosition: Int
)
