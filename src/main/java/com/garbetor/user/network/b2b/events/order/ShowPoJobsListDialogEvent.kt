package com.garbetor.user.network.b2b.events.order

import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest

/** Asks the order list to show the administrator's PO/job names for an order. */
class ShowPoJobsListDialogEvent(
    val orderId: String,
    val currentJobName: String,
    val editPOJobNameRequest: EditPOJobNameRequest,
    val orderSummaryViewHolder: IOrderViewHolderB2B?,
    val position: Int
)
