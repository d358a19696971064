/*
 * Gson fills these fields from the authId, backendHostName and custId keys of the OTP generation
 * reply.
 */
package com.garbetor.user.auth.otp.network

import com.google.gson.annotations.SerializedName

data class GenerateOTPResponse(@SerializedName("authId") var authId: String,
                               @SerializedName("backendHostName") var backendHostName: String,
                               @SerializedName("custId") var custId: String)
