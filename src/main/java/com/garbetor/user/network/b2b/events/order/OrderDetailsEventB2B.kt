package com.garbetor.user.network.b2b.events.order

import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

/** A business order's or receipt's details (null on failure) for the screen of [hashCode]. */
class OrderDetailsEventB2B(
    val isSuccess: Boolean,
    val hashCode: Int,
    val orderNumber: String,
    val orderId: String,
    val orderDetailsVOB2B: OrderDetailsVOB2B?
)
