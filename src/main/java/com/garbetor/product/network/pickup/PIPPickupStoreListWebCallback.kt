/*
 * Turns the result of the store-list web call into a PIPPickupStoreListResponseEvent on the
 * default EventBus, after the parent callback's handler runs. A successful response with a body
 * posts an event carrying its storeFulfillment. A transport failure, a non-success status or a
 * missing body posts an event holding null, which subscribers read as the error case.
 */
package com.garbetor.product.network.pickup

import com.garbetor.core.events.PIPPickupStoreListResponseEvent
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.product.network.response.pickup.PIPPickupStoreListResponse

import de.greenrobot.event.EventBus

import retrofit2.Call
import retrofit2.Response

class PIPPickupStoreListWebCallback : THDWebResponseCallback2<PIPPickupStoreListResponse>() {
    override fun onFailure(call: Call<PIPPickupStoreListResponse>, t: Throwable) {
        super.onFailure(call, t)
        l.i(PIPPickupStoreListWebCallback::class.simpleName, PIPPickupStoreListWebCallback::class.simpleName + t.message)
        throwErrorEvent()
    }

    override fun onResponse(call: Call<PIPPickupStoreListResponse>, response: Response<PIPPickupStoreListResponse>) {
        super.onResponse(call, response)
        val storeFullfillmentResponse = response.body()
        // Both checks are needed: a success status can still carry a null body, and that case
        // falls through to the null error event.
        if (response.isSuccessful && storeFullfillmentResponse != null) {
            l.i(PIPPickupStoreListWebCallback::class.simpleName, PIPPickupStoreListWebCallback::class.simpleName + " Parsed Successfully")
            val event = PIPPickupStoreListResponseEvent(storeFullfillmentResponse.storeFulfillment)
            EventBus.getDefault().post(event)
        } else {
            throwErrorEvent()
        }
    }

    private fun throwErrorEvent() {
        val errorEvent = PIPPickupStoreListResponseEvent(null)
        EventBus.getDefault().post(errorEvent)
    }
}
