/*
 * Retrofit service for home page cards; every call takes a complete URL through @Url, which
 * replaces the client's base URL, and the first three wrap results in Response so callers check
 * isSuccessful before reading the body.
 */
package com.garbetor.core.network

import com.garbetor.core.views.cards.eventspromotions.CategoryRecommendationsRequest
import com.garbetor.core.views.cards.eventspromotions.CategoryRecommendationsResponse
import com.garbetor.core.views.cards.eventspromotions.SpecialBuyEvents
import com.garbetor.core.views.cards.mobilebanner.SponsorBannersResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface HomeWebInterface {
    /**
     * appid, storeid and browserid are appended to the URL as query parameters of those names.
     */
    @GET
    suspend fun getHomePageBanner(
        @Url completeUrl: String,
        @Query("appid") appid: String,
        @Query("storeid") storeid: String,
        @Query("browserid") browserid: String
    ): Response<SponsorBannersResponse>

    @GET
    suspend fun getSpecialBuyEvents(@Url completeUrl: String): Response<SpecialBuyEvents>

    /**
     * The request object is serialized as the POST body by the Retrofit instance's converter.
     */
    @POST
    suspend fun getCategoryRecommendations(
        @Url completeUrl: String,
        @Body categoryRecommendationRequest: CategoryRecommendationsRequest
    ): Response<CategoryRecommendationsResponse>

    @GET
    suspend fun getPromoteIQAsync(
        @Url completeUrl: String,
    )
}
