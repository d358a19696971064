/*
 * Delivers the shipping information GraphQL query result to the default EventBus as a
 * PIPGraphQLShippingCallbackEvent, with isSuccess true only when the response carries data.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.ShippingModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLShippingCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for Shipping Information request
 */
class PIPGraphQLShippingWebcallback (val hashCode: Int) :THDApolloCallback<ShippingModelQuery.Data>(){

    /**
     * Base handling runs first; the posted event always carries the hashCode given to the
     * constructor.
     */
    override fun onResponse(response: Response<ShippingModelQuery.Data>) {
        super.onResponse(response)
        response.data?.let {
            EventBus.getDefault().post(PIPGraphQLShippingCallbackEvent(true, it, hashCode))
        } ?: run {
            EventBus.getDefault().post(PIPGraphQLShippingCallbackEvent(false, null, hashCode))
        }
    }

    /**
     * Any ApolloException becomes isSuccess false with null data.
     */
    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLShippingCallbackEvent(false, null, hashCode))
    }
}
