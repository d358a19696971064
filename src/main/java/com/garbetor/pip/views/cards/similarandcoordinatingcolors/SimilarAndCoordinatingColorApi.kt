/*
 * Declares suspend Retrofit GET calls that take a full URL rather than a relative path. Each call
 * returns a color record or a PIPResponse wrapped in Response, so callers must check the HTTP
 * status themselves.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.product.network.response.pip.PIPResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface SimilarAndCoordinatingColorApi {

    @GET
    suspend fun getSimilarAndCoordinatingColors(@Url completeUrl: String)
            : Response<SimilarAndCoordinatingColor>

    @GET
    suspend fun getPIPResponse(@Url completeUrl: String)
            : Response<PIPResponse>

    companion object {
        const val COLOR_NUMBER = "colornumber"
        const val BRAND = "brand"
    }
}
