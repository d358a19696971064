/*
 * Converts a verify-OTP response into a VerifyOTPEvent on the default EventBus. A success carries
 * the body, an HTTP error carries the first server error message, and a transport failure carries
 * an empty message.
 */
package com.garbetor.user.auth.otp.network

import com.garbetor.core.utils.networking.retrofit2.RetroUtils
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.user.network.response.MamlErrorResponse
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Response

class VerifyOTPCallBack : THDWebResponseCallback2<VerifyOTPResponse>(){

  override fun onResponse(call: Call<VerifyOTPResponse>, response: Response<VerifyOTPResponse>) {
    if(response.isSuccessful){
      EventBus.getDefault().post(VerifyOTPEvent(response.isSuccessful,response.body()))
    }else{
      // Stays null if the error body can't be parsed or has no entries, which sets it apart from
      // the empty string sent on failure.
      var otpResponseErrorMessage: String? = null
      val erroResponse: MamlErrorResponse? = RetroUtils.parseError(MamlErrorResponse::class.java, response.errorBody())
      if(erroResponse!=null && erroResponse.errors!=null && erroResponse.errors.isNotEmpty()){
        otpResponseErrorMessage = erroResponse.errors[0]?.errorMessage
      }
      // In Retrofit, body() is null for a non-2xx response, so this event carries only the
      // message.
      EventBus.getDefault().post(VerifyOTPEvent(response.isSuccessful,response.body(),otpResponseErrorMessage))
    }
  }

  override fun onFailure(call: Call<VerifyOTPResponse>, t: Throwable) {
    EventBus.getDefault().post(VerifyOTPEvent(false, null, ""))
  }

}
