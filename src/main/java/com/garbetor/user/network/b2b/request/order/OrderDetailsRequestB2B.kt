package com.garbetor.user.network.b2b.request.order

/** The body of the B2B order details service. */
data class OrderDetailsRequestB2B(val orderDetailsRequest: OrderDetailsRequest)
