/*
 * Maps an FPSI sign-in payload onto a new SigninResponse by copying flags, ids and profiles from
 * payload.apiResponse. Customer type is taken first from the API's customerType, then set to "B2C"
 * for the CREATE_ACCOUNT_DIY flow, and otherwise from nativeCustomerType.
 */
package com.garbetor.core.extensions

import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.constants.SignInResponseFlow
import com.garbetor.user.network.response.account.SigninResponse
import com.garbetor.user.network.response.account.UserCustomerProfile

private const val TAG = "AccountExtensions"

/**
 * Convert FPSI Signin response to Signin Response
 */

fun FPSISigninResponse.convertFPSISigninResponseToSigninResponse(): SigninResponse {
    // Built fresh on each call; the receiver is only read.
    val signinResponse = SigninResponse()
    with(signinResponse) {
        // If payload or apiResponse is missing, both flags become false rather than null.
        phoneVerified = payload?.apiResponse?.isPhoneVerified ?: false
        isTwoFactorAuthRequired = payload?.apiResponse?.is2FA ?: false
        logonId = payload?.apiResponse?.email
        userId = payload?.apiResponse?.userID
        userCustomerProfiles = payload?.apiResponse?.businessProfiles
        svocCustomerAccountId = payload?.apiResponse?.svocID
        val apiCustomerType = payload?.apiResponse?.customerType
        if (apiCustomerType != null) {
            customerType = apiCustomerType
        } else if (flow == SignInResponseFlow.CREATE_ACCOUNT_DIY.flow) {
            customerType = "B2C"
        } else {
            // This may leave customerType null, and then no profile is built below.
            customerType = payload?.apiResponse?.nativeCustomerType
            // Without business profiles, build a single active profile from the SVOC id
            if (customerType != null && userCustomerProfiles.isNullOrEmpty()) {
                userCustomerProfiles = listOf(
                    UserCustomerProfile(
                        payload?.apiResponse?.svocID, "ACTIVE", customerType, null,
                        null, null, null
                    )
                )
            }
        }
    }
    return signinResponse
}
