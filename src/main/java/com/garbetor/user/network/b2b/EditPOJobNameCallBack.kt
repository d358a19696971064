/*
 * Keeps the order id, new name, view holder and row position of one edit, so the posted event
 * tells the asking screen which row it concerns.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.network.b2b.events.order.EditPOJobNameEvent
import de.greenrobot.event.EventBus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts whether an order's new PO/job name was saved. */
class EditPOJobNameCallBack(
    private val orderId: String,
    private val newJobName: String,
    private val orderSummaryViewHolder: IOrderViewHolderB2B?,
    private val viewPosition: Int
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Success follows the HTTP status alone; the body is not read.
        EventBus.getDefault().post(EditPOJobNameEvent(response.isSuccessful, orderId, newJobName, orderSummaryViewHolder, viewPosition))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // A failed call carries the same context with false, so the subscriber still knows which
        // order and row it concerns.
        EventBus.getDefault().post(EditPOJobNameEvent(false, orderId, newJobName, orderSummaryViewHolder, viewPosition))
    }
}
