/*
 * The OTP verification payload, nested inside VerifyOTPRequest. Every field is nullable and
 * defaults to an empty string, so a field left unset is sent empty rather than absent.
 */
package com.garbetor.user.auth.otp.network

import com.google.gson.annotations.SerializedName

data class OtpRequest(@SerializedName("requestId") val requestId: String? = "",
                      @SerializedName("otp") val otp: String? = "",
                      @SerializedName("deviceId") val deviceId: String? = "",
                      @SerializedName("loginId") val loginId: String? ="",
                      @SerializedName("customerId") val customerId: String? = "",
                      @SerializedName("authId") val authId: String? =  "",
                      @SerializedName("backendHost") val backendHost: String? = "",
                      @SerializedName("origin") val origin:String? ="2FA")
