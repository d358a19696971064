/*
 * Posts an OrderHistoryEventB2B tagged with the asking screen's hashcode for every outcome.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.network.b2b.events.order.OrderHistoryEventB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts the history page (or its failure) for the screen of [hashcode]. */
class OrderHistoryWebCallbackB2B(private val hashcode: Int) : Callback<OrderHistoryResponseB2B> {

    override fun onResponse(call: Call<OrderHistoryResponseB2B>, response: Response<OrderHistoryResponseB2B>) {
        // Success follows the status alone, unlike the details callback, so a successful answer
        // may still carry a null response.
        EventBus.getDefault().post(OrderHistoryEventB2B(response.isSuccessful, hashcode, response.body()))
    }

    override fun onFailure(call: Call<OrderHistoryResponseB2B>, t: Throwable) {
        EventBus.getDefault().post(OrderHistoryEventB2B(false, hashcode, null))
    }
}
