/*
 * Retrofit interface for the OTP endpoints. Each call takes its complete URL through @Url and a
 * caller-supplied header map, which is sent alongside the fixed JSON and channelId headers.
 */
package com.garbetor.user.auth.otp.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface OTPWebServices {

  @Headers("Accept:application/json", "Content-Type:application/json", "channelId:5")
  @POST
  fun verifyOTP(
      @Url url: String,
      @HeaderMap headerMap: Map<String, String>,
      @Body verifyOTPRequest: VerifyOTPRequest): Call<VerifyOTPResponse>

  /**
   * A GET whose parameters are already in the URL; it serves both the email and the SMS resend.
   */
  @Headers("Accept:application/json", "Content-Type:application/json", "channelId:5")
  @GET
  fun resetPasswordOTPEmail(
      @Url url: String,
      @HeaderMap headerMap: Map<String, String>): Call<GenerateOTPResponse>
}
