/*
 * Declares the Retrofit calls for editing a business account: the user profile, contact
 * preferences, password, email, customer profile and agreement code, plus lookups for zip-code
 * addresses and trade types. Every call takes its full endpoint through @Url, so the caller builds
 * each address, and every call sends the fixed header channelId: 5. All but the zip-code lookup
 * also take an Authorization value that the caller passes in as is. Each suspend call returns a
 * Retrofit Response, so an HTTP error status comes back as a value whose isSuccessful is false
 * rather than as an exception, and callers must check it before reading the body.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.converters.annotations.GsonConverter
import com.garbetor.user.model.ZipCodeAddresses
import com.garbetor.user.network.b2b.request.edit.EmailPreferencesRequest
import com.garbetor.user.network.b2b.request.edit.TradeTypeResponse
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementCodeRequest
import com.garbetor.user.network.b2b.request.edit.UpdateCustomerProfileRequest
import com.garbetor.user.network.b2b.request.edit.UpdateEmailRequest
import com.garbetor.user.network.b2b.request.edit.UpdatePasswordRequest
import com.garbetor.user.network.b2b.request.edit.UpdateUserProfileRequest
import com.garbetor.user.network.b2b.request.edit.ValidateAgreementCodeRequest
import com.garbetor.user.network.b2b.response.AccountProfile
import com.garbetor.user.network.b2b.response.edit.AgreementCodeResponse
import com.garbetor.user.network.b2b.response.edit.DeleteCustomerProfileItemsResponse
import com.garbetor.user.network.b2b.response.edit.IdentityResponse
import com.garbetor.user.network.b2b.response.edit.UpdatedAgreementCodeResponse
import com.garbetor.user.network.b2b.response.edit.ValidateAgreementCodeResponse
import com.garbetor.user.network.b2b.response.homepage.UpdateProfilePreferencesResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

internal interface ProAccountEditApi {
    /**
     * Uses POST, while the password, email and customer-profile edits below use PUT; the reply is
     * parsed into the same AccountProfile type that editCustomerProfile returns.
     */
    @GsonConverter
    @Headers("channelId: 5")
    @POST
    suspend fun editUserProfile(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateUserProfileRequest
    ): Response<AccountProfile>

    @GsonConverter
    @Headers("channelId: 5")
    @POST
    suspend fun editProfilePreferences(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: EmailPreferencesRequest
    ): Response<UpdateProfilePreferencesResponse>

    @GsonConverter
    @Headers("channelId: 5")
    @PUT
    suspend fun editUserPassword(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdatePasswordRequest
    ): Response<IdentityResponse>

    @GsonConverter
    @Headers("channelId: 5")
    @PUT
    suspend fun editUserEmail(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateEmailRequest
    ): Response<IdentityResponse>

    @GsonConverter
    @Headers("channelId: 5")
    @PUT
    suspend fun editCustomerProfile(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateCustomerProfileRequest
    ): Response<AccountProfile>

    /**
     * Retrofit's plain DELETE annotation allows no body, so the generic HTTP form with hasBody =
     * true is used to send the items to remove; it reuses the update request type rather than a
     * separate delete type.
     */
    @GsonConverter
    @HTTP(method = "DELETE", hasBody = true)
    @Headers("channelId: 5")
    suspend fun deleteCustomerProfileItems(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateCustomerProfileRequest
    ): Response<DeleteCustomerProfileItemsResponse>

    /**
     * The only call without an Authorization header, so it needs no token from the caller.
     */
    @GET
    @Headers("channelId: 5")
    suspend fun fetchZipCodeAddresses(
        @Url url: String
    ): Response<ZipCodeAddresses>

    @GET
    @Headers("channelId: 5")
    suspend fun getTradeTypes(
        @Url url: String,
        @Header("Authorization") authToken: String
    ): Response<TradeTypeResponse>

    @GET
    @Headers("channelId: 5")
    suspend fun getAgreementCode(
        @Url url: String,
        @Header("Authorization") authToken: String,
    ): Response<AgreementCodeResponse>

    /**
     * This call and the three GET calls carry no GsonConverter mark, unlike editAgreementCode and
     * deleteAgreementCode.
     */
    @POST
    @Headers("channelId: 5")
    suspend fun validateAgreementCode(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: ValidateAgreementCodeRequest
    ): Response<ValidateAgreementCodeResponse>

    @GsonConverter
    @PUT
    @Headers("channelId: 5")
    suspend fun editAgreementCode(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateAgreementCodeRequest
    ): Response<UpdatedAgreementCodeResponse>

    /**
     * Shares its request and response types with editAgreementCode; only the HTTP method differs.
     */
    @GsonConverter
    @HTTP(method = "DELETE", hasBody = true)
    @Headers("channelId: 5")
    suspend fun deleteAgreementCode(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Body request: UpdateAgreementCodeRequest
    ): Response<UpdatedAgreementCodeResponse>
}
