/*
 * Posts the account's PO/job names on the default EventBus, with showError always the opposite of
 * success.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.network.b2b.events.order.POJobNamesListEventB2B
import com.garbetor.user.network.b2b.response.order.POJobNamesListResponseB2B
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts the account's PO/job names; a refused request asks for the error to be shown. */
class POJobNamesListWebCallbackB2B : Callback<POJobNamesListResponseB2B> {

    override fun onResponse(call: Call<POJobNamesListResponseB2B>, response: Response<POJobNamesListResponseB2B>) {
        // The list is the body's poJobs, or null when there is no body; for example, a 500 gives
        // (false, true, null).
        EventBus.getDefault().post(
            POJobNamesListEventB2B(response.isSuccessful, !response.isSuccessful, response.body()?.poJobs))
    }

    override fun onFailure(call: Call<POJobNamesListResponseB2B>, t: Throwable) {
        // With no answer, the error is shown and there is no list.
        EventBus.getDefault().post(POJobNamesListEventB2B(false, true, null))
    }
}
