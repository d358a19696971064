/*
 * Relays an FBRModelQuery result onto the default EventBus as a PIPGraphQLFbrCallbackEvent tagged
 * with the constructor's hashCode. When data is present, it posts success with that data. Missing
 * data or an ApolloException posts failure with null data.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.FBRModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLFbrCallbackEvent
import de.greenrobot.event.EventBus

class PIPGraphQLFbrWebCallback(private val hashCode: Int) : THDApolloCallback<FBRModelQuery.Data>() {

    override fun onResponse(response: Response<FBRModelQuery.Data>) {
        super.onResponse(response)
        response.data?.let {
            EventBus.getDefault()
                .post(PIPGraphQLFbrCallbackEvent(true, it, hashCode))
        } ?: let {
            EventBus.getDefault()
                .post(PIPGraphQLFbrCallbackEvent(false, null, hashCode))
        }
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault()
            .post(PIPGraphQLFbrCallbackEvent(false, null, hashCode))
    }

    /**
     * Returns the tag given at construction, not the identity hash from Any.hashCode.
     */
    fun getHashCode(): Int {
        return hashCode
    }

}
