/*
 * Forwards the aisle-and-bay query result to the default EventBus as a single event type, carrying
 * success, data and the constructor's hashCode.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.AisleBayInformationModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLAisleBayCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for the aisle and bay request: posts the data, or a failure when there is none.
 */
class PIPGraphQLAisleBayWebCallback(val hashCode: Int) : THDApolloCallback<AisleBayInformationModelQuery.Data>() {
    override fun onResponse(response: Response<AisleBayInformationModelQuery.Data>) {
        super.onResponse(response)
        // Success means only that data is non-null; a response that carries errors alongside data
        // still posts success, and null data posts false with null.
        EventBus.getDefault().post(PIPGraphQLAisleBayCallbackEvent(response.data != null, response.data, hashCode))
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLAisleBayCallbackEvent(false, null, hashCode))
    }
}
