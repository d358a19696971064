package com.garbetor.user.network

import com.garbetor.user.model.OrderDetailsRequest
import com.garbetor.user.network.response.order.CancelOrderRequestData
import com.garbetor.user.network.response.order.CancelOrderResponse
import com.garbetor.user.network.response.order.DetermineOrderLinesEligibleForCancellationResponse
import com.garbetor.user.network.response.order.OrderDetailsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** The order details screen's services, each at a full address. */
interface OrderDetailsActivityWebInterface {

    /** An order looked up by its number and the customer's e-mail address or phone number. */
    @POST
    suspend fun getOrderDetail(@Url url: String, @Body request: OrderDetailsRequest): Response<OrderDetailsResponse>

    /** Which lines of one of the signed-in customer's orders may still be cancelled, and how many of each. */
    @GET
    suspend fun getOrderLinesEligibleForCancellation(@Url url: String, @Header("Authorization") token: String?): Response<DetermineOrderLinesEligibleForCancellationResponse>

    /** Cancels lines of a business order. */
    @POST
    suspend fun cancelOrder(@Url url: String, @Body request: CancelOrderRequestData): Response<CancelOrderResponse>
}
