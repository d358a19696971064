/*
 * Turns the result of an OTP generation request into a GenerateOTPEvent on the default EventBus,
 * so subscribers get either the parsed body or the first server error message.
 */
package com.garbetor.user.auth.otp.network

import com.garbetor.core.utils.networking.retrofit2.RetroUtils
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.user.network.response.MamlErrorResponse
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Response

class GenerateOTPCallBack : THDWebResponseCallback2<GenerateOTPResponse>() {

    override fun onResponse(call: Call<GenerateOTPResponse>, response: Response<GenerateOTPResponse>) {
        if(response.isSuccessful) {
            EventBus.getDefault().post(GenerateOTPEvent(response.isSuccessful, response.body()))
        }else {
            val erroResponse: MamlErrorResponse? = RetroUtils.parseError(MamlErrorResponse::class.java, response.errorBody())
            // Only the first error entry is used; an unparsable error body or an empty errors list
            // gives a null message, not the event's empty default.
            EventBus.getDefault().post(GenerateOTPEvent(response.isSuccessful, null, erroResponse?.errors?.takeIf { it.isNotEmpty() }?.get(0)?.errorMessage))
        }
    }

    override fun onFailure(call: Call<GenerateOTPResponse>, t: Throwable) {
        // Network or transport failures post success false with no body and the default empty
        // message.
        EventBus.getDefault().post(GenerateOTPEvent(false))
    }
}
