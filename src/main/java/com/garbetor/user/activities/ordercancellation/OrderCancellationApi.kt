/*
 * Retrofit contract that posts an order cancellation request and returns the raw Response wrapping
 * the cancel result.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.core.utils.networking.retrofit2.converters.annotations.GsonConverter
import com.garbetor.user.network.request.Order.CancelOrder.CancelOrderRequestWrapper
import com.garbetor.user.network.response.order.CancelOrder.CancelResponseWrapper
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface OrderCancellationApi {

    @POST
    @GsonConverter
    @Headers("channelId: 5")
    suspend fun cancelOrder(@Url url:String, @Body cancelOrderRequest: CancelOrderRequestWrapper?)
    : Response<CancelResponseWrapper>

}
