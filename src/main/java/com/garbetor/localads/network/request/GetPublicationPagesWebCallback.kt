/*
 * Converts the publication pages response into a GetPublicationPagesEvent and posts exactly one
 * such event on the default EventBus per callback. Successful responses carry the page list.
 * Unsuccessful responses and transport failures carry an Error instead.
 */
package com.garbetor.localads.network.request

import com.google.gson.Gson
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.localads.events.GetPublicationPagesEvent
import com.garbetor.localads.network.response.promotions.Error
import com.garbetor.localads.network.response.promotions.Pages
import de.greenrobot.event.EventBus
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Response

class GetPublicationPagesWebCallback : THDWebResponseCallback2<ArrayList<Pages>>() {
    override fun onResponse(call: Call<ArrayList<Pages>>?, response: Response<ArrayList<Pages>>?) {
        val getPublicationPagesEvent = GetPublicationPagesEvent()

        if (response != null && response.isSuccessful) {
            getPublicationPagesEvent.publicationPagesList = response.body()
            // A successful response with a null or empty list sets success to false and assigns no
            // error.
            getPublicationPagesEvent.success = !getPublicationPagesEvent.publicationPagesList.isNullOrEmpty()
        } else {
            try {
                // Gson returns null when there is no error body, which falls back to an empty
                // Error. A body that cannot be read or parsed throws and gets the same fallback in
                // the catch.
                getPublicationPagesEvent.error = Gson().fromJson(response?.errorBody()?.string(), Error::class.java) ?: Error()
            } catch (exception: Exception) {
                getPublicationPagesEvent.error = Error()
            }
        }

        EventBus.getDefault().post(getPublicationPagesEvent)
    }

    override fun onFailure(call: Call<ArrayList<Pages>>, t: Throwable) {
        super.onFailure(call, t)
        val getPublicationPagesEvent = GetPublicationPagesEvent()
        getPublicationPagesEvent.error = Error()
        EventBus.getDefault().post(getPublicationPagesEvent)
    }
}
