package com.garbetor.store.network

import com.garbetor.core.events.StoreInfoEvent
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.store.network.response.StoreInfoResponse
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Response

class StoreInfoCallBack : THDWebResponseCallback2<StoreInfoResponse>() {
    /**
     *
     * handle response from network
     *
     * @param call     retrofit call object
     * @param response retrofit Response object
     */
    override fun onResponse(call: Call<StoreInfoResponse>?, response: Response<StoreInfoResponse>?) {
        // The base handler is called only when both arguments are non-null. The event is posted in
        // every case, and a null response counts as not successful.
        if (call != null && response != null) {
            super.onResponse(call, response)
        }
        EventBus.getDefault().post(StoreInfoEvent(response?.isSuccessful ?: false, response?.body()?.stores))
    }

    /**
     *
     * handle response failure
     *
     * @param call retrofit call object
     * @param t    throwable object
     */
    override fun onFailure(call: Call<StoreInfoResponse>?, t: Throwable?) {
        if (call != null && t != null) {
            super.onFailure(call, t)
        }
        // A failure always posts an event too, so subscribers get exactly one StoreInfoEvent for
        // each request.
        EventBus.getDefault().post(StoreInfoEvent(false, null))
    }
}
