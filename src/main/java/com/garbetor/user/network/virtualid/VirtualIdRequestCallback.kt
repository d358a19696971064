/*
 * Turns the signed virtual ID reply into a VirtualIdEvent posted on the default EventBus. The
 * event reports success, the body and the HTTP code. A call that fails without any response posts
 * an event with neither body nor code.
 */
package com.garbetor.user.network.virtualid

import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.user.network.b2b.events.VirtualIdEvent
import com.garbetor.user.network.response.account.SignedProXtraVirtualId

import de.greenrobot.event.EventBus

import retrofit2.Call
import retrofit2.Response

class VirtualIdRequestCallback : THDWebResponseCallback2<SignedProXtraVirtualId>() {
    override fun onResponse(
        call: Call<SignedProXtraVirtualId>,
        response: Response<SignedProXtraVirtualId>
    ) {
        // A 401 goes to the base callback first, and because it is unsuccessful, a failure event
        // with a null body still follows.
        if (response.code() == 401) {
            super.onResponse(call, response)
        }
        // Unsuccessful codes skip the when and post a failure event carrying a null body.
        if (response.isSuccessful) {
            when (response.code()) {
                // On 200 the body is asserted non-null, so a missing body throws instead of
                // posting.
                200 -> EventBus.getDefault().post(
                    VirtualIdEvent(
                        true,
                        response.body()!!,
                        response.code()
                    )
                )
                499 -> EventBus.getDefault().post(
                    VirtualIdEvent(
                        false,
                        SignedProXtraVirtualId(),
                        response.code()
                    )
                )
            }
        } else EventBus.getDefault().post(VirtualIdEvent(false, null, response.code()))
    }

    override fun onFailure(call: Call<SignedProXtraVirtualId>, t: Throwable) {
        super.onFailure(call, t)
        EventBus.getDefault().post(VirtualIdEvent(false, null, null))
    }
}
