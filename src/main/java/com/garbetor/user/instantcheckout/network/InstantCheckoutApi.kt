/*
 * Declares the Retrofit PUT that sends an instant checkout update; the caller supplies the full
 * URL and the Authorization value, and the body is the request the repository builds.
 */
package com.garbetor.user.instantcheckout.network

import com.garbetor.user.instantcheckout.network.requests.InstantCheckoutRequest
import com.garbetor.user.instantcheckout.network.responses.InstantCheckoutResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Url

interface InstantCheckoutApi {
    @Headers("channelId: 5")
    @PUT
    fun update(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body updateRequest: InstantCheckoutRequest
    ): Call<InstantCheckoutResponse>
}
