/*
 * Nests a CancelOrderRequest under the cancelOrderRequest key of the body.
 */
package com.garbetor.user.network.request.Order.CancelOrder

/** The body of the cancel-order services. */
class CancelOrderRequestWrapper {
    var cancelOrderRequest: CancelOrderRequest? = null
}
