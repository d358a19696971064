/*
 * Declares a Retrofit POST whose full URL and headers are passed on each call. The request goes as
 * the body, and the method returns a Call that has not yet run.
 */
package com.garbetor.user.network.virtualid

import com.garbetor.user.network.response.account.SignedProXtraVirtualId
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** The Pro Xtra virtual id service: a signed, short-lived id of the signed-in user's account. */
interface VirtualIDApi {

    @POST
    fun getSignedProXVirtualId(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body request: SignedVirtualIdRequest
    ): Call<SignedProXtraVirtualId>
}
