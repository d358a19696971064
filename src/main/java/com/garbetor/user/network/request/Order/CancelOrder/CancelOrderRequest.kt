/*
 * Mutable request holder whose fields stay null until set; it is sent nested inside
 * CancelOrderRequestWrapper.
 */
package com.garbetor.user.network.request.Order.CancelOrder

/** The lines of an order to cancel, at its store, with the order's version (and an appliance order's reference). */
class CancelOrderRequest {
    var orderId: String? = null
    var storeId: String? = null
    var lines: List<Line>? = null
    var orderRefNumber: String? = null
    var orderVersion: String? = null
}
