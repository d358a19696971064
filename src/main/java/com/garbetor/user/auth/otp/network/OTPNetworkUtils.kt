/*
 * Starts OTP verification and OTP resend requests inside AsyncTask.execute, building an HMAC
 * header map and an environment URL before enqueuing a Retrofit call. Results return only as
 * EventBus events: VerifyOTPCallBack posts VerifyOTPEvent and GenerateOTPCallBack posts
 * GenerateOTPEvent. Any exception while preparing a request posts a failed event of the same type
 * instead. A subscriber must be registered for these events to see the outcome.
 */
package com.garbetor.user.auth.otp.network

import android.os.AsyncTask
import com.garbetor.Environment
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.network.response.account.SigninResponse
import de.greenrobot.event.EventBus
import java.net.URLEncoder
import java.util.HashMap

class OTPNetworkUtils{

  companion object {

    const val OTP_MAX_LENGTH = 6

    /**
     * API to verifyOTP for user authentication
     *
     * @param  signInResponse: SigninResponse for sign in request
     * @param  enteredOTP: OTP entered by the user
     * @param  otpWebServices: OTPWebServices interface
     */
    fun verifyOTP(signInResponse: SigninResponse, enteredOTP: String, otpWebServices: OTPWebServices){
      // AsyncTask.execute runs this block on AsyncTask's shared serial executor, which keeps token
      // and URL building off the caller's thread.
      AsyncTask.execute({
        try {
          val HMACToken = THDAuthUtils.getHMACToken(false)
          val otpVerifyUrl = Environment.getInstance().getCompleteUrl("VerifyOTP",null)

          // Each id is copied from the earlier sign-in response: logonId is sent as loginId and
          // svocCustomerAccountId as customerId, and origin keeps the OtpRequest default.
          val body = VerifyOTPRequest(
              otpRequest = OtpRequest(
                  otp = enteredOTP,
                  requestId = signInResponse.requestId,
                  deviceId = signInResponse.deviceId,
                  loginId = signInResponse.logonId,
                  customerId = signInResponse.svocCustomerAccountId,
                  authId = signInResponse.authId,
                  backendHost = signInResponse.backendHostName
              )
          )

          otpWebServices.verifyOTP(otpVerifyUrl,HMACToken, body).enqueue(VerifyOTPCallBack())
        } catch (e: Exception) {
          // An exception thrown before enqueue means the callback never runs, so this failed event
          // is the only signal subscribers get.
          EventBus.getDefault().post(VerifyOTPEvent(false))
        }
      })
    }

    /**
     * API to resend OTP via email
     *
     * @param  email: entered by the user
     * @param  otpWebServices: OTPWebServices interface
     */
    fun resendOTPEmail(email:String, otpWebServices: OTPWebServices){
      AsyncTask.execute({
        try {
          val otpHMAC = THDAuthUtils.getHMACToken(false)

          val endpointParams = HashMap<String, String>()
          endpointParams.put("email", email)
          endpointParams.put("otpChannel", "email")
          // The origin is URL-encoded as UTF-8 before it is added to the endpoint parameters.
          endpointParams.put("origin", URLEncoder.encode(THDAuthUtils.getOriginStringForSignIn("OTP"), "UTF-8"))

          val strUrl = Environment.getInstance().getCompleteUrl("ResetPasswordOTPEmail",endpointParams)
          otpWebServices.resetPasswordOTPEmail(strUrl, otpHMAC).enqueue(GenerateOTPCallBack())
        } catch (e: Exception) {
          EventBus.getDefault().post(GenerateOTPEvent(false))
        }
      })
    }

    /**
     * API to resend OTP via phone text message
     *
     * @param  email: entered by the user
     * @param  otpWebServices: OTPWebServices interface
     */
    fun resendOTPPhoneText(email: String, otpWebServices: OTPWebServices){
      AsyncTask.execute({
        try {
          val HMACToken = THDAuthUtils.getHMACToken(false)
          val endpointParams = HashMap<String, String>()
          endpointParams.put("email", email)
          // The only difference from resendOTPEmail is the sms channel; the endpoint key and the
          // web service method are the same.
          endpointParams.put("otpChannel", "sms")
          endpointParams.put("origin", URLEncoder.encode(THDAuthUtils.getOriginStringForSignIn("OTP"), "UTF-8"))

          val strUrl = Environment.getInstance().getCompleteUrl("ResetPasswordOTPEmail",endpointParams)
          otpWebServices.resetPasswordOTPEmail(strUrl, HMACToken).enqueue(GenerateOTPCallBack())
        } catch (e: Exception) {
          EventBus.getDefault().post(GenerateOTPEvent(false))
        }
      })
    }

  }

}
