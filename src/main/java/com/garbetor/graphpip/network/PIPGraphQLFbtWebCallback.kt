/*
 * Turns the outcome of the FBT GraphQL query into a PIPGraphQLFbtCallbackEvent on the default
 * EventBus, carrying back the hashCode passed at construction.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.FBTModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLFbtCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for FBT request
 * @param hashCode
 */
class PIPGraphQLFbtWebCallback(val hashCode: Int) : THDApolloCallback<FBTModelQuery.Data>() {
    override fun onResponse(response: Response<FBTModelQuery.Data>) {
        super.onResponse(response)
        // Null data posts the same failure event as onFailure, so subscribers cannot tell the two
        // cases apart.
        response.data?.let {
            EventBus.getDefault().post(PIPGraphQLFbtCallbackEvent(true, it, hashCode))
        } ?: run {
            EventBus.getDefault().post(PIPGraphQLFbtCallbackEvent(false, null, hashCode))
        }
    }

    /**
     * The exception is not forwarded; subscribers only get isSuccess false with null data.
     */
    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLFbtCallbackEvent(false, null, hashCode))
    }
}
