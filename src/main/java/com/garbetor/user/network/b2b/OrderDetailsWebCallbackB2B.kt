/*
 * Posts an OrderDetailsEventB2B that echoes the hashcode, order number and id it was created with,
 * so subscribers can match the event to their own request.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts an order's or receipt's details (null on failure) with the number and id it was asked under. */
class OrderDetailsWebCallbackB2B(
    private val hashcode: Int,
    private val orderNumber: String,
    private val orderId: String
) : Callback<OrderDetailsVOB2B> {

    override fun onResponse(call: Call<OrderDetailsVOB2B>, response: Response<OrderDetailsVOB2B>) {
        // Success needs both a successful status and a body; for example, a 200 with an empty body
        // gives isSuccess false and null details.
        val details = if (response.isSuccessful) response.body() else null
        EventBus.getDefault().post(OrderDetailsEventB2B(details != null, hashcode, orderNumber, orderId, details))
    }

    override fun onFailure(call: Call<OrderDetailsVOB2B>, t: Throwable) {
        // With no answer, the same identifiers are posted with false and no details.
        EventBus.getDefault().post(OrderDetailsEventB2B(false, hashcode, orderNumber, orderId, null))
    }
}
