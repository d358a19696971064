package com.garbetor.user.network.response.order.CancelOrder

/** The cancel-order services' answer: status code "0" when the order's lines were cancelled. */
class CancelResponseWrapper(val cancelOrderResponse: CancelOrderResponse)
