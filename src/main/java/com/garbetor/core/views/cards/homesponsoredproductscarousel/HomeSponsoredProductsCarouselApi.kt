/*
 * Declares a Retrofit service with one suspend call that fetches sponsored products from a full
 * URL given at call time. It returns the raw Response, which wraps a nullable
 * MonetizationResponse.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.pip.network.monetization.response.MonetizationResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface HomeSponsoredProductsCarouselApi {

    companion object {
        const val STORE_ID = "storeid"
        const val MCMID = "mcmid"
    }

    @GET
    suspend fun getSponsoredProducts(
        @Url completeUrl: String
    ):
        Response<MonetizationResponse?>
}
