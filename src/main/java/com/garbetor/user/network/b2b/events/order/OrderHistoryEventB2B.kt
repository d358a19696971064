package com.garbetor.user.network.b2b.events.order

import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B

/** A page of the business order history for the screen of [hashCode]. */
class OrderHistoryEventB2B(
    val isSuccess: Boolean,
    val hashCode: Int,
    val orderHistoryResponse: OrderHistoryResponseB2B?
)
