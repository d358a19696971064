/*
 * Wraps the network calls behind editing a pro account: profile, agreement code, trade types,
 * email, password, user and customer profile, email preferences and zip-code lookup. Each suspend
 * method builds its URL with Environment.getCompleteUrl from an endpoint key and a map of named
 * values, then gets a Retrofit Response. Most do the request through a closure run on
 * Dispatchers.IO, and each maps the Response to a Result. Thrown exceptions and unexpected
 * responses mostly collapse into one shared no-network error. The only state is the Context and
 * that error, so the methods can be called in any order.
 */
package com.garbetor.user.views.proeditaccount

import android.content.Context

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.network.Result
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.ZipCodeAddresses
import com.garbetor.user.network.b2b.request.edit.EmailPreferencesRequest
import com.garbetor.user.network.b2b.request.edit.EmailProfilePreference
import com.garbetor.user.network.b2b.request.edit.IdentityEmail
import com.garbetor.user.network.b2b.request.edit.IdentityPassword
import com.garbetor.user.network.b2b.request.edit.TradeTypeResponse
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementCode
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementCodeRequest
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementParam
import com.garbetor.user.network.b2b.request.edit.UpdateCustomerProfileRequest
import com.garbetor.user.network.b2b.request.edit.UpdateEmailRequest
import com.garbetor.user.network.b2b.request.edit.UpdatePasswordRequest
import com.garbetor.user.network.b2b.request.edit.UpdateUserProfileRequest
import com.garbetor.user.network.b2b.request.edit.ValidateAgreementCodeParam
import com.garbetor.user.network.b2b.request.edit.ValidateAgreementCodeRequest
import com.garbetor.user.network.b2b.response.AccountProfile
import com.garbetor.user.network.b2b.response.ProfileResponse
import com.garbetor.user.network.b2b.response.TradeType
import com.garbetor.user.network.b2b.response.UserProfile
import com.garbetor.user.network.b2b.response.edit.AgreementCode
import com.garbetor.user.network.b2b.response.edit.AgreementCodeResponse
import com.garbetor.user.network.b2b.response.edit.DeleteCustomerProfileItemsResponse
import com.garbetor.user.network.b2b.response.edit.IdentityResponse
import com.garbetor.user.network.b2b.response.edit.UpdatedAgreementCodeResponse
import com.garbetor.user.network.b2b.response.edit.ValidateAgreementCodeResponse
import com.garbetor.user.network.b2b.response.homepage.UpdateProfilePreferencesResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Holds the Context only to read string resources for error messages; every public method is a
 * suspend function and must be called from a coroutine.
 */
class ProAccountEditRepository(val context: Context) {
    /**
     * Built once at construction, so the string resource is read then and the same Result.Error
     * instance is returned for every thrown exception and for most unsuccessful or unexpected
     * responses below.
     */
    private val resultErrorDefault : Result.Error =
        Result.Error(Exception(context.getString(R.string.no_network_available)))

    /**
     * Fetches the account profile and returns only its accountProfile part.
     */
    suspend fun getProfile(customerId: String?, userId: String?): Result<AccountProfile> {

        // Both ids may be null; the nullable map type lets them go into getCompleteUrl as they
        // are.
        val map = hashMapOf<String, String?>(
            Pair("userId", userId),
            Pair("customerId", customerId),
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BProfile", map, 1)
        // Any exception thrown while running the closure, including on the IO thread, ends here
        // and becomes the shared no-network error rather than propagating to the caller.
        val response = try {
            withContext(Dispatchers.IO, ProAccountEditRepositoryGetProfileResponseClosure(completeUrl))
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        // The is-check guards the cast on the next line: a successful response whose body is null
        // or of another type falls to the else branch instead of throwing ClassCastException.
        return if (response.isSuccessful && response.body() is ProfileResponse) {
            val profileResponse = response.body() as ProfileResponse
            // The elvis return leaves the whole function, so a ProfileResponse without an
            // accountProfile yields the shared error rather than a Success holding null.
            Result.Success(profileResponse.accountProfile ?: return resultErrorDefault)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Same flow as getProfile, but for the agreement-code endpoint, unwrapping agreementCode from
     * an AgreementCodeResponse.
     */
    suspend fun getAgreementCode(customerId: String?, userId: String?) : Result<AgreementCode> {
        val map = hashMapOf(
            Pair("userId", userId),
            Pair("customerId", customerId),
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAgreementCode", map, 1)
        // Declared as Response<Any> so the body's real type has to be checked at runtime below.
        val response : Response<Any> = try {
            withContext(Dispatchers.IO, ProAccountEditRepositoryGetAgreementCodeResponseClosure(completeUrl))
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is AgreementCodeResponse) {
            val agreementCodeResponse = response.body() as AgreementCodeResponse
            Result.Success(agreementCodeResponse.agreementCode ?: return resultErrorDefault)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Loads the trade type list; no map is passed because this endpoint needs no ids.
     */
    suspend fun getTradeTypes(): Result<List<TradeType>> {
        val completeUrl = Environment.getInstance().getCompleteUrl("GetTradeTypes", null, 1,)
        val response = try {
            withContext(Dispatchers.IO, ProAccountEditRepositoryGetTradeTypesResponseClosure(completeUrl))
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is TradeTypeResponse) {
            val tradeTypeResponse = response.body() as TradeTypeResponse
            // A response with a null tradeTypes list is treated as a failure, not as an empty
            // list.
            Result.Success(tradeTypeResponse.tradeTypes ?: return resultErrorDefault)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Changes the login email for a user, sending the current email as userName and the new one as
     * emailAddress.
     */
    suspend fun updateUserEmail(
        userId: String?,
        currentEmail: String?,
        newEmail: String?,
    ): Result<IdentityResponse> {
        val map = hashMapOf<String, String?>(
            Pair("userId", userId)
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BChangeUsername", map, 1)
        val updateEmailRequest = UpdateEmailRequest(
            identities = IdentityEmail(
                userName = currentEmail,
                emailAddress = newEmail,
                identityType = "EMAIL"
            )
        )
        val response : Response<IdentityResponse> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryUpdateUserEmailResponseClosure(completeUrl, updateEmailRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        // Unlike the read methods, success does not check the body's type or nullness; whatever
        // body() returns goes into the Success.
        return if (response.isSuccessful) {
            Result.Success(response.body())
        } else {
            // Failures from the server carry the form_error message plus the raw error body text,
            // or an empty string when there is none, so callers can show field-level errors; only
            // thrown exceptions get the no-network error.
            Result.Error(exception = Exception(context.getString(R.string.form_error)), errorRawString = response.errorBody()?.string() ?: "")
        }
    }

    /**
     * Changes the password through the same endpoint key and error handling as updateUserEmail.
     */
    suspend fun updatePassword(
        userId: String?,
        currentEmail: String?,
        currentPassword: String?,
        newPassword: String?,
    ): Result<IdentityResponse> {
        val map = hashMapOf<String, String?>(
            Pair("userId", userId)
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BChangeUsername", map, 1)
        val updatePasswordRequest = UpdatePasswordRequest(
            identities = IdentityPassword(
                currentEmail,
                newPassword,
                currentPassword
            )
        )
        val response : Response<IdentityResponse> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryUpdatePasswordResponseClosure(completeUrl, updatePasswordRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful) {
            Result.Success(response.body())
        } else {
            Result.Error(exception = Exception(context.getString(R.string.form_error)), errorRawString = response.errorBody()?.string() ?: "")
        }
    }

    /**
     * Sets a new agreement code and tax payer id for a customer.
     */
    suspend fun updateAgreementCode(
        userId: String?,
        customerId: String?,
        newAgreementCode: String?,
        taxPayerId: String?,
        isPaymentCheckboxSelected: Boolean?
    ): Result<UpdatedAgreementCodeResponse> {
        val map = hashMapOf(
            Pair("userId", userId),
            Pair("customerId", customerId),
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAgreementCode", map, 1)
        // Maps the checkbox to the exemption indicator: true gives "*", while false or null both
        // give an empty string. For example, isPaymentCheckboxSelected = null sends
        // taxExemptionAgreementCodeInd = "".
        val updateAgreementCodeParamOptionTwo = if (isPaymentCheckboxSelected == true) "*" else ""
        val updateAgreementCodeRequest = UpdateAgreementCodeRequest(
            taxCardsAndAgreements = UpdateAgreementCode(
                agreementCodeDetail = AgreementCode(
                    agreementCode = newAgreementCode,
                    taxPayerId = taxPayerId
                ),
                updateAgreementCodeParams = mutableListOf(
                    UpdateAgreementParam(
                        taxExemptionAgreementCodeInd = updateAgreementCodeParamOptionTwo,
                        taxPayerIdInd = "*",
                    )
                )
            )
        )

        val response : Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryUpdateAgreementCodeResponseClosure(completeUrl, updateAgreementCodeRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        // The parsed body is returned whole on success; any other outcome, including a server
        // error with a body, becomes the shared no-network error.
        return if (response.isSuccessful && response.body() is UpdatedAgreementCodeResponse) {
            Result.Success(response.body() as UpdatedAgreementCodeResponse)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Returns two flags: whether the agreement code is valid, and whether it is a government agreement.
     */
    suspend fun validateAgreementCode(
        agreementCode: String?
    ) : Result<List<Boolean>> {
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAgreementCodeValidation", null, 1)
        val validateAgreementCodeRequest = ValidateAgreementCodeRequest(
            taxCardsAndAgreements = ValidateAgreementCodeParam(
                agreementCode = agreementCode
            )
        )
        // Unlike the other requests this one has no user or customer id in its URL; only the code
        // in the request body identifies what is checked.
        val response : Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryValidateAgreementCodeResponseClosure(completeUrl, validateAgreementCodeRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is ValidateAgreementCodeResponse) {
            val validateAgreementCodeResponse = response.body() as ValidateAgreementCodeResponse
            // A code counts as valid only when paymentCards has no errors (missing paymentCards or
            // errors also counts as none) and the server sent an isGovernmentAgreement value. For
            // example, empty errors with isGovernmentAgreement = true gives [true, true]; empty
            // errors with it null gives [false, false]; any error with it false gives [false,
            // false].
            val isValid = validateAgreementCodeResponse.paymentCards?.errors.isNullOrEmpty() &&
                    validateAgreementCodeResponse.isGovernmentAgreement != null
            // A missing flag reads as false, so the second element is false whenever the first is
            // false because the flag was absent.
            val isGovernmentAgreement = validateAgreementCodeResponse.isGovernmentAgreement ?: false
            // Order matters to callers: index 0 is validity, index 1 is the government flag.
            Result.Success(mutableListOf(isValid, isGovernmentAgreement))
        } else {
            resultErrorDefault
        }
    }

    /**
     * Uses the same endpoint and request type as updateAgreementCode, but sends the given default
     * code with a null tax payer id and null update params, with no indicator list at all.
     */
    suspend fun deleteAgreementCode(
        userId: String?,
        customerId: String?,
        defaultAgreementCode: String?
    ): Result<UpdatedAgreementCodeResponse> {
        val map = hashMapOf<String, String?>(
            Pair("userId", userId),
            Pair("customerId", customerId),
        )
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAgreementCode", map, 1)
        val updateAgreementCodeRequest = UpdateAgreementCodeRequest(
            taxCardsAndAgreements = UpdateAgreementCode(
                agreementCodeDetail = AgreementCode(
                    agreementCode = defaultAgreementCode,
                    taxPayerId = null
                ),
                updateAgreementCodeParams = null
            )
        )
        val response : Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryDeleteAgreementCodeResponseClosure(completeUrl, updateAgreementCodeRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is UpdatedAgreementCodeResponse) {
            Result.Success(response.body() as UpdatedAgreementCodeResponse)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Sends the given customer profile request to the account-profile endpoint and expects a
     * DeleteCustomerProfileItemsResponse back; the request is passed through unchanged and may be
     * null.
     */
    suspend fun deleteCustomerProfileItems(
        userId: String?,
        customerProfileRequest: UpdateCustomerProfileRequest?
    ): Result<DeleteCustomerProfileItemsResponse> {
        val map = hashMapOf<String, String?>(Pair("userId", userId))
        // Same endpoint key and trailing argument as updateCustomerProfile and updateUserProfile;
        // the closure and the expected body type are what set these calls apart.
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAccountProfile", map, 2)
        val response : Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryDeleteCustomerProfileItemsResponseClosure(completeUrl, customerProfileRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is DeleteCustomerProfileItemsResponse) {
            Result.Success(response.body() as DeleteCustomerProfileItemsResponse)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Sends a customer profile update and expects the updated AccountProfile as the body; anything
     * else becomes the shared error.
     */
    suspend fun updateCustomerProfile(
        userId: String?,
        customerProfileRequest: UpdateCustomerProfileRequest?
    ) : Result<AccountProfile> {
        val map = hashMapOf<String, String?>(Pair("userId", userId))
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAccountProfile", map, 2)
        val response: Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryUpdateCustomerProfileResponseClosure(completeUrl, customerProfileRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is AccountProfile) {
            Result.Success(response.body() as AccountProfile)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Updates the user part of the profile, wrapping the given UserProfile in an
     * UpdateUserProfileRequest.
     */
    suspend fun updateUserProfile(
        userId: String?,
        userProfile: UserProfile?
    ) : Result<AccountProfile> {
        val map = hashMapOf<String, String?>(Pair("userId", userId))
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BAccountProfile", map, 2)
        val updateUserProfileRequest = UpdateUserProfileRequest(
            userProfile = userProfile
        )
        // This call goes straight through a Retrofit service created by
        // RetrofitFactory.defaultBuilder, with no withContext, so it runs in the caller's
        // coroutine context rather than being moved to Dispatchers.IO.
        val response = try {
            val responseService = RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java)
            responseService.editUserProfile(
                url = completeUrl,
                authToken = UserSession.getInstance().authToken,
                proUserSettingsRequest = updateUserProfileRequest
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        return if (response.isSuccessful && response.body() is AccountProfile) {
            Result.Success(response.body() as AccountProfile)
        } else {
            // Server failures and unexpected bodies both land here with the general_error message
            // and the raw error body text, or "" when absent; only thrown exceptions get the
            // no-network error.
            Result.Error(
                exception = Exception(context.getString(R.string.general_error)),
                errorRawString = response.errorBody()?.string() ?: ""
            )
        }
    }

    /**
     * Saves the user's email preferences, wrapping the given preference object, which may be null,
     * in an EmailPreferencesRequest.
     */
    suspend fun updateEmailPreferences(
        userId: String?,
        emailProfilePreference: EmailProfilePreference?
    ) : Result<UpdateProfilePreferencesResponse>{
        val map = hashMapOf<String, String?>(Pair("userId", userId))
        val completeUrl = Environment.getInstance().getCompleteUrl("B2BPreferences", map, 1)
        val updateEmailPreferencesRequest = EmailPreferencesRequest(
            emailProfilePreference = emailProfilePreference
        )
        val response : Response<Any> = try {
            withContext(
                Dispatchers.IO,
                ProAccountEditRepositoryUpdateEmailPreferencesResponseClosure(completeUrl, updateEmailPreferencesRequest)
            )
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        // Only a body parsed as UpdateProfilePreferencesResponse counts as success.
        return if (response.isSuccessful && response.body() is UpdateProfilePreferencesResponse) {
            Result.Success(response.body() as UpdateProfilePreferencesResponse)
        } else {
            resultErrorDefault
        }
    }

    /**
     * Looks up the addresses for a zip code; the zip code is the only value in the URL map.
     */
    suspend fun getZipCodeCitiesList(zipCode: String?): Result<ZipCodeAddresses> {
        val map = hashMapOf<String, String?>(
            Pair("zipCode", zipCode)
        )
        // This is the only call here that passes no third argument to getCompleteUrl.
        val completeUrl = Environment.getInstance().getCompleteUrl("GetZipCodeAddress", map)
        val response = try {
            withContext(Dispatchers.IO, ProAccountEditRepositoryGetZipCodeCitiesListResponseClosure(completeUrl))
        } catch (ex: Exception) {
            return resultErrorDefault
        }
        // The body is returned whole; no emptiness check is made, so a ZipCodeAddresses with no
        // entries is still a Success.
        return if (response.isSuccessful && response.body() is ZipCodeAddresses) {
            Result.Success(response.body() as ZipCodeAddresses)
        } else {
            resultErrorDefault
        }
    }

}
