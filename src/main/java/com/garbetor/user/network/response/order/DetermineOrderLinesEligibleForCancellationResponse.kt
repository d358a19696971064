/*
 * Every level is nullable, so the lines are read as orderLines?.orderLine and a line's reference
 * as extn?.extnHostOrderLineReference.
 */
package com.garbetor.user.network.response.order

/** The lines of an order that may be cancelled: each with the quantity that may and the order line it refers to. */
class DetermineOrderLinesEligibleForCancellationResponse(val orderLines: OrderLines?) {

    class OrderLines(val orderLine: List<OrderLine>?)

    /**
     * Like Line.quantity, eligibleQty is a string, so parse both before comparing them as numbers.
     */
    class OrderLine(val eligibleQty: String, val extn: Extn?)

    class Extn(val extnHostOrderLineReference: String?)
}
