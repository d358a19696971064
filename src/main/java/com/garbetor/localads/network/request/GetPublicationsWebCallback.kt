/*
 * Turns the publications response into a single GetPublicationsEvent posted on the default
 * EventBus. The event carries the list when the response is successful. Otherwise it carries an
 * Error parsed from the error body, or an empty Error when the body cannot be parsed or the call
 * failed outright.
 */
package com.garbetor.localads.network.request

import com.google.gson.Gson
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.localads.events.GetPublicationsEvent
import com.garbetor.localads.network.response.promotions.Error
import com.garbetor.localads.network.response.promotions.Publication
import de.greenrobot.event.EventBus
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Response

class GetPublicationsWebCallback : THDWebResponseCallback2<ArrayList<Publication>>() {
    override fun onResponse(call: Call<ArrayList<Publication>>?, response: Response<ArrayList<Publication>>?) {
        val getPublicationsEvent = GetPublicationsEvent()

        if (response != null && response.isSuccessful) {

            getPublicationsEvent.publicationList = response.body()
            // success is true only for a non-empty list; a null or empty body sets it false
            // without assigning any error.
            getPublicationsEvent.success = !getPublicationsEvent.publicationList.isNullOrEmpty()
        } else {
            try {
                // A missing body makes Gson return null, and malformed JSON throws; both cases end
                // with a default Error.
                getPublicationsEvent.error = Gson().fromJson(response?.errorBody()?.string(), Error::class.java) ?: Error()
            } catch (exception: Exception) {
                getPublicationsEvent.error = Error()
            }
        }

        EventBus.getDefault().post(getPublicationsEvent)
    }

    override fun onFailure(call: Call<ArrayList<Publication>>, t: Throwable) {
        super.onFailure(call, t)
        val error = GetPublicationsEvent()
        error.error = Error()
        EventBus.getDefault().post(error)
    }
}
