/*
 * Makes the order screens' three service calls: fetching one order's details, asking which lines
 * may be cancelled, and cancelling lines. Each call resolves its URL from the environment and
 * calls a suspend Retrofit method. A thrown error or a failed status becomes null, and so does a
 * status code other than "0" for cancellation, so callers only need to check for null.
 */
package com.garbetor.user.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.OrderDetailsData
import com.garbetor.user.model.OrderDetailsRequest
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.OrderDetailsActivityWebInterface
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.user.network.response.order.CancelOrderRequestData
import com.garbetor.user.network.response.order.CancelOrderResponse
import com.garbetor.user.network.response.order.DetermineOrderLinesEligibleForCancellationResponse
import com.garbetor.user.network.response.order.OrderDetailsResponse

object OrderDetailsNetworkUtils {
    /**
     * A null or empty order number takes the e-mail branch. "H123" and "h123" are both looked up
     * by phone, while "W123" is looked up by e-mail.
     */
    suspend fun makeOrderDetailRequest(orderNumber: String?): OrderDetailsResponse? {
        // Order numbers starting with 'H' are looked up by phone number, all others by e-mail
        val orderDetailRequest = if (!orderNumber.isNullOrEmpty() && (orderNumber[0] == 'H' || orderNumber[0] == 'h')) {
            // Phone lookups fill the second request slot and leave the first null; the e-mail
            // branch below does the reverse.
            OrderDetailsRequest(
                null,
                OrderDetailsData(
                    orderNumber,
                    null,
                    UserSession.getInstance().userDetails.primaryPhoneNumber
                )
            )
        } else {
            OrderDetailsRequest(
                OrderDetailsData(
                    orderNumber,
                    UserSession.getInstance().userDetails.emailId,
                    null,
                ),
                null
            )
        }

        // Without a resolvable URL no request is sent and the caller gets null.
        val cartUrl = Environment.getInstance().getCompleteUrl("Orderdetailsgroup", null, 1) ?: return null
        // Any Throwable from the call becomes null, the same as a failed status.
        val response = try {
            RetrofitFactory.defaultBuilder(OrderDetailsActivityWebInterface::class.java).getOrderDetail(cartUrl, orderDetailRequest)
        } catch (e: Throwable) {
            null
        }
        // A successful status can still carry a null body, which the caller also receives as null.
        return if (response == null || !response.isSuccessful) null else response.body()
    }

    /** Which lines of the signed-in customer's order may be cancelled; null when the service can't say. */
    suspend fun isOrderEligibleForCancellations(orderDetailsVO: OrderDetailsVO): DetermineOrderLinesEligibleForCancellationResponse? {
        // The order number fills the URL's orderId, and the session's auth token goes with the
        // request.
        val url = Environment.getInstance().getCompleteUrl("OrderLinesEligibleForCancellation", mapOf("orderId" to orderDetailsVO.orderNumber), 1)
        val response = try {
            RetrofitFactory.defaultBuilder(OrderDetailsActivityWebInterface::class.java)
                .getOrderLinesEligibleForCancellation(url, UserSession.getInstance().authToken)
        } catch (e: Throwable) {
            null
        }
        return if (response == null || !response.isSuccessful) null else response.body()
    }

    /** Cancels lines of a business order (the reason, lines and quantities); null when the service refused or failed. */
    suspend fun cancelBOPISorder(cancelOrderRequestData: CancelOrderRequestData): CancelOrderResponse? {
        // The session's user id fills the URL's userId.
        val url = Environment.getInstance().getCompleteUrl("CancelOrderB2B", mapOf("userId" to UserSession.getInstance().userId), 1)
        val response = try {
            RetrofitFactory.defaultBuilder(OrderDetailsActivityWebInterface::class.java).cancelOrder(url, cancelOrderRequestData)
        } catch (e: Throwable) {
            null
        }
        // The body's statusCode must be the string "0". A "0" returns the body, while "1" or a
        // missing body returns null.
        return if (response == null || !response.isSuccessful || response.body()?.statusCode != "0") null else response.body()
    }
}
