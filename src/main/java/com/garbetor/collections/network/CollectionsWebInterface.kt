/*
 * Retrofit interface for collection requests. Each method takes a complete URL through @Url
 * instead of a relative path. Two methods return the raw ResponseBody for the caller to parse.
 * getPIPResponse adds caller-supplied headers and returns a ProductsInfo.
 */
package com.garbetor.collections.network

import com.garbetor.home.network.certona.response.ProductsInfo
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface CollectionsWebInterface {

    @GET
    fun getTextileCollections(@Url completeUrl: String): Call<ResponseBody>

    @GET
    fun getPIPResponse(
        @Url completeUrl: String, @HeaderMap headerMap: Map<String, String>
    ): Call<ProductsInfo>

    @GET
    fun getTextileCollectionsSuperSku(@Url completeUrl: String): Call<ResponseBody>

    /**
     * Key strings kept with the interface. The methods themselves only take complete URLs.
     */
    companion object {
        const val KEY_COLLECTION_ID = "collectionid"
        const val KEY_STORE_ID = "storeid"
        const val KEY_PRODUCT_IDS = "skunos"
    }
}
