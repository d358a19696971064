/*
 * Result posted to subscribers after generating an OTP; the message defaults to empty.
 */
package com.garbetor.user.auth.otp.network

data class GenerateOTPEvent(val success:Boolean, val otpResponse: GenerateOTPResponse? = null, val generateOTPErrorMessage:String? ="")
