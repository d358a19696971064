/*
 * A Retrofit GET that takes its whole address from the caller through @Url, so the interface fixes
 * no path. The raw Response leaves status and body checks to the caller.
 */
package com.garbetor.pip.network.instockrecs

import com.garbetor.pip.network.instockrecs.response.InstockRecommendationsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** The in-stock recommendations service at a full address. */
interface InstockRecommendationsWebInterface {
    @GET
    suspend fun getInstockRecsAsync(@Url url: String): Response<InstockRecommendationsResponse>
}
