/*
 * Maps the protection plan GraphQL query onto a PIPGraphQLProtectionPlanCallbackEvent on the
 * default EventBus, flattening the plan into separate fields instead of passing the query data.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.ProtectionPlanModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLProtectionPlanCallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for ProtectionPlan request
 */
class PIPGraphQLProtectionPlanWebCallback(val hashCode: Int) : THDApolloCallback<ProtectionPlanModelQuery.Data>() {

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLProtectionPlanCallbackEvent(false, hashCode))
    }

    override fun onResponse(response: Response<ProtectionPlanModelQuery.Data>) {
        super.onResponse(response)
        // Null when either the response data or its protectionPlan is missing; both cases post
        // failure.
        val data = response.data?.protectionPlan
        if (data != null){
            // Argument order must match the event constructor: hashCode comes second, then price,
            // termLength, category, detailsUrl and itemId.
            EventBus.getDefault().post(PIPGraphQLProtectionPlanCallbackEvent(true,hashCode,data.price,data.termLength,data.category,data.detailsUrl,data.itemId))
        }else{
            EventBus.getDefault().post(PIPGraphQLProtectionPlanCallbackEvent(false, hashCode))
        }

    }

}
