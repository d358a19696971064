/*
 * Gson model of an OTP verification response, mapping JSON keys onto mutable fields of the same
 * names.
 */
package com.garbetor.user.auth.otp.network

import com.google.gson.annotations.SerializedName
import com.garbetor.user.network.response.account.UserCustomerProfile

data class VerifyOTPResponse(
    @SerializedName("tokenId")
    var tokenId: String,
    @SerializedName("customerType")
    var customerType: String,
    @SerializedName("svocCustomerAccountId")
    var svocCustomerAccountId: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("accountCount")
    var accountCount: String,
    @SerializedName("userCustomerProfiles")
    var userCustomerProfiles: List<UserCustomerProfile>
)
