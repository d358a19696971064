/*
 * Declares a Retrofit GET whose target is the whole URL passed through @Url, not a relative path.
 */
package com.garbetor.product.network.pickup

import com.garbetor.product.network.response.pickup.PIPPickupStoreListResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PIPPickupStoreListWebInterface {
    @GET
    fun getPIPPickupStoresList(@Url completeUrl: String): Call<PIPPickupStoreListResponse>
}
