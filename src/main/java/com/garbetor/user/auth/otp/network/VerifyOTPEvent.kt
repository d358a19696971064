/*
 * Wraps an OTP verification outcome with an optional response or error text.
 */
package com.garbetor.user.auth.otp.network

data class VerifyOTPEvent(
    val success: Boolean,
    val verifyOTPResponse: VerifyOTPResponse? = null,
    val verifyOTPErrorMessage: String? = ""
)
