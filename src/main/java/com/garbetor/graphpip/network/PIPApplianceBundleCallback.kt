/*
 * Forwards the result of an ApplianceBundleQuery call onto the default EventBus as a
 * PIPGraphQLApplianceBundleCallbackEvent, tagging each event with the hashCode given at
 * construction so subscribers can compare it. A response that carries data posts a success event
 * with that data, while a response without data or an ApolloException posts a failure event with
 * null data.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.ApplianceBundleQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLApplianceBundleCallbackEvent
import de.greenrobot.event.EventBus

class PIPApplianceBundleCallback(private val hashCode: Int) : THDApolloCallback<ApplianceBundleQuery.Data>() {

    override fun onResponse(response: Response<ApplianceBundleQuery.Data>) {
        super.onResponse(response)
        response.data?.let {
               EventBus.getDefault()
                      .post(PIPGraphQLApplianceBundleCallbackEvent(true, it, hashCode))
           } ?: let {
               EventBus.getDefault()
                      .post(PIPGraphQLApplianceBundleCallbackEvent(false, null, hashCode))
          }
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault()
            .post(PIPGraphQLApplianceBundleCallbackEvent(false, null, hashCode))
    }

    fun getHashCode(): Int {
        return hashCode
    }
}
