/*
 * Turns the super-SKU query's outcome into exactly one PIPGraphQLSuperSkuCallbackEvent on the
 * default EventBus, for a response and a failure alike. Each event carries the hashCode given at
 * construction.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.SuperSkuModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLSuperSkuCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for the super-SKU request: posts the variants' metadata, or a failure when
 * there is none.
 */
class PIPGraphQLSuperSkuWebCallback(val hashCode: Int) : THDApolloCallback<SuperSkuModelQuery.Data>() {
    override fun onResponse(response: Response<SuperSkuModelQuery.Data>) {
        super.onResponse(response)
        // A null at data, superSku or metadata gives null metadata and so isSuccess false, which
        // makes a response without metadata look the same as a failure.
        val metadata = response.data?.superSku?.metadata
        EventBus.getDefault().post(PIPGraphQLSuperSkuCallbackEvent(metadata != null, metadata, hashCode))
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLSuperSkuCallbackEvent(false, null, hashCode))
    }
}
