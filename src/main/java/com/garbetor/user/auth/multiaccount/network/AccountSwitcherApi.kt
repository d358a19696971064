/*
 * A Retrofit interface for the account switcher services. Every call takes its full URL through
 * @Url, which AccountSwitcherNetworkUtils and THDAuthUtils build from Environment, and sends the
 * session token as the Authorization header. Lookups are GETs, while picking an account is a
 * form-encoded POST.
 */
package com.garbetor.user.auth.multiaccount.network

import com.garbetor.user.auth.multiaccount.network.response.AccountSwitcherUserProfileResponse
import com.garbetor.user.network.b2b.response.ProfileResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The account switcher services: a user's customer accounts, and picking one of them for the session. */
interface AccountSwitcherApi {

    /**
     * Retrofit leaves a null userId out of the query string.
     */
    @GET
    fun getUserProfile(@Url url: String, @Query("userId") userId: String?,
                       @Header("Authorization") authToken: String?): Call<AccountSwitcherUserProfileResponse>

    /**
     * The arguments run userId first, then customerAccountId, which is the reverse of
     * selectB2CAccount, so callers must match each order.
     */
    @FormUrlEncoded
    @POST
    fun selectB2BAccount(@Url url: String, @Field("userId") userId: String?, @Field("customerAccountId") customerAccountId: String,
                         @Header("Authorization") authToken: String?): Call<ProfileResponse>

    /**
     * The body is returned raw, without parsing.
     */
    @FormUrlEncoded
    @POST
    fun selectB2CAccount(@Url url: String, @Field("customerAccountId") customerAccountId: String, @Field("userId") userId: String?,
                         @Header("Authorization") authToken: String?): Call<ResponseBody>
}
