/*
 * Relays the outcome of a Retrofit call for a BrightCoveVideo as one BrightCoveVideoReceivedEvent
 * on the default EventBus, stamping each event with the hashcode passed to the constructor.
 */
package com.garbetor.projectshoppinglanding.network.callback

import android.util.Log
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.projectshoppinglanding.network.event.BrightCoveVideoReceivedEvent
import com.garbetor.projectshoppinglanding.network.response.BrightCoveVideo
import com.garbetor.projectshoppinglanding.network.response.Source
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Response

class BrightCoveVideoWebCallback(private val hashcode: Int) : THDWebResponseCallback2<BrightCoveVideo>() {

    override fun onFailure(call: Call<BrightCoveVideo>, t: Throwable) {
        Log.i("BCVideoWebCallback", "onFailure")
        // Transport failures post an empty list with isSuccess false, so subscribers get non-null
        // sources on this path.
        EventBus.getDefault().post(BrightCoveVideoReceivedEvent(object : ArrayList<Source>() {}, false, hashcode))
    }

    override fun onResponse(call: Call<BrightCoveVideo>, response: Response<BrightCoveVideo>) {
        Log.i("BCVideoWebCallback", "onResponse")
        // Retrofit's body() is null for non-2xx replies, so sources can be null here while
        // isSuccess is false.
        EventBus.getDefault().post(BrightCoveVideoReceivedEvent(response.body()?.sources, response.isSuccessful, hashcode))
    }

}
