package com.garbetor.user.network.response.order

/** The cancel-order services' answer, under the name that the business cancellation reads it by. */
typealias CancelOrderResponse = com.garbetor.user.network.response.order.CancelOrder.CancelOrderResponse
