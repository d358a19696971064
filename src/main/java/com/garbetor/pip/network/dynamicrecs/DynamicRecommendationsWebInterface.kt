/*
 * Retrofit service returning a Deferred, which needs a coroutine call adapter on the Retrofit
 * instance; await() yields the Response, which is unsuccessful on an error status.
 */
package com.garbetor.pip.network.dynamicrecs

import com.garbetor.pip.network.dynamicrecs.response.DynamicRecommendationsResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** The recommendation services at a full address (the item and store in its query). */
interface DynamicRecommendationsWebInterface {
    @GET
    fun getDynamicRecommendationsAsync(@Url url: String): Deferred<Response<DynamicRecommendationsResponse>>
}
