/*
 * Bridges the IRG collections GraphQL query to the default EventBus: every outcome becomes a
 * PIPGraphQLIrgCollectionsCallbackEvent stamped with the constructor's hashCode.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.DynamicRecsIRGCollectionsQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLIrgCollectionsCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for IRG collections request.
 * @param hashCode
 */
class PIPGraphQLIrgWebCallback(val hashCode: Int) : THDApolloCallback<DynamicRecsIRGCollectionsQuery.Data>() {
    /**
     * super.onResponse runs before any event is posted, so the base callback handles the response
     * first.
     */
    override fun onResponse(response: Response<DynamicRecsIRGCollectionsQuery.Data>) {
        super.onResponse(response)
        // Non-null data posts success with that data; null data posts isSuccess false and null.
        response.data?.let {
            EventBus.getDefault().post(PIPGraphQLIrgCollectionsCallbackEvent(true, it, hashCode))
        } ?: run {
            EventBus.getDefault().post(PIPGraphQLIrgCollectionsCallbackEvent(false, null, hashCode))
        }
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLIrgCollectionsCallbackEvent(false, null, hashCode))
    }
}
