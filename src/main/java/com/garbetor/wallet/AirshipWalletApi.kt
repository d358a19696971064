/*
 * Declares the Retrofit calls for the wallet pass service as suspend functions. None of them has a
 * fixed path: the caller passes the full or relative URL with @Url. The caller also passes the
 * Authorization value on each call, while every request carries the same Api-Revision header. Each
 * call returns Retrofit's Response wrapper, so an HTTP error status arrives as a result to
 * inspect, not as a thrown exception.
 */
package com.garbetor.wallet

import com.garbetor.wallet.request.WalletAddTagToPassRequest
import com.garbetor.wallet.request.WalletPassRequest
import com.garbetor.wallet.response.PassUpdateResponse
import com.garbetor.wallet.response.WalletAddTagToPassResponse
import com.garbetor.wallet.response.WalletPassResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface AirshipWalletApi {

    /**
     * Sends a PUT with the tag list to whatever URL is passed as passId.
     */
    @PUT
    @Headers("Api-Revision: 1.2")
    suspend fun addTagToPass(
        @Url passId: String,
        @Body request: WalletAddTagToPassRequest,
        @Header("Authorization") authKey: String
    ): Response<WalletAddTagToPassResponse>

    /**
     * Has the same signature as createPassViaDynamicLink, so only the URL the caller passes
     * separates the two calls.
     */
    @POST
    @Headers("Api-Revision: 1.2")
    suspend fun createPass(
        @Url passId: String,
        @Body request: WalletPassRequest?,
        @Header("Authorization") authKey: String
    ): Response<WalletPassResponse>

    @POST
    @Headers("Api-Revision: 1.2")
    suspend fun createPassViaDynamicLink(
        @Url passId: String,
        @Body request: WalletPassRequest?,
        @Header("Authorization") authKey: String
    ): Response<WalletPassResponse>

    @GET
    @Headers("Api-Revision: 1.2")
    suspend fun getPass(
        @Url passId: String,
        @Header("Authorization") authKey: String
    ): Response<WalletPassResponse>

    /**
     * Despite its name, passFilter is used as the whole request URL.
     */
    @PUT
    @Headers("Api-Revision: 1.2")
    suspend fun updatePass(
        @Url passFilter: String,
        @Body request: WalletPassRequest?,
        @Header("Authorization") authKey: String
    ): Response<PassUpdateResponse>
}
