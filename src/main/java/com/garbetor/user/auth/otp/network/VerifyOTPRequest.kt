/*
 * Gson body that nests an OtpRequest under the otpRequest key.
 */
package com.garbetor.user.auth.otp.network

import com.google.gson.annotations.SerializedName

data class VerifyOTPRequest(
    @SerializedName("otpRequest")
    val otpRequest: OtpRequest
)
