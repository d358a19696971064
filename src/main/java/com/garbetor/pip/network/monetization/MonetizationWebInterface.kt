/*
 * A Retrofit GET that takes its complete address from the caller through @Url. The suspend call
 * returns the raw Response, and the caller checks its status and body.
 */
package com.garbetor.pip.network.monetization

import com.garbetor.pip.network.monetization.response.MonetizationResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** The sponsored products service at a full address. */
interface MonetizationWebInterface {
    @GET
    suspend fun getMonetizationAsync(@Url url: String): Response<MonetizationResponse>
}
