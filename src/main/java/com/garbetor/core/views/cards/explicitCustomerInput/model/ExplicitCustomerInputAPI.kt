/*
 * Retrofit GET endpoints that take the full request URL on each call. Each suspend call returns
 * the raw Response, so callers check the status and body themselves.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ExplicitCustomerInputAPI {
    @GET
    suspend fun getProductBasedRecomendations(
        @Url competeUrl: String,
    ): Response<EciProductRecommendationResponse>

    @GET
    suspend fun getBatteryPlatformRecomendations(
        @Url competeUrl: String,
    ): Response<BatteryPlatformRecommendationResponse>
}
