/*
 * Takes the loyalty membership answer and stores its tiers in the UserSession singleton, stamped
 * with the time of receipt, along with its svocId. It then posts a
 * ProgramTierApolloGraphQLCallbackEvent. A failure posts the same empty event and leaves the
 * session alone, so listeners learn only that the request has finished.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.LoyaltyMembershipQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.data.ProgramTiersInput
import com.garbetor.graphpip.network.events.ProgramTierApolloGraphQLCallbackEvent
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

/**
 * Keeps a business user's program tiers and loyalty id in the session as the services give them;
 * a failure keeps what the session had. Either way the page goes on to its product.
 */
class ProgramTierApolloGraphQLCallback : THDApolloCallback<LoyaltyMembershipQuery.Data>() {

    override fun onResponse(response: Response<LoyaltyMembershipQuery.Data>) {
        super.onResponse(response)
        // With no data or no loyaltyMembership, the session is left unchanged, but the event below
        // is still posted.
        response.data?.loyaltyMembership?.let {
            UserSession.getInstance().programTiersFetchedFromApollo = ProgramTiersInput(it.programTiers, System.currentTimeMillis())
            UserSession.getInstance().lastUsedSvocId = it.svocId
        }
        // The event is posted after the session writes, so a listener that reads the session on
        // receipt already finds the new tiers.
        EventBus.getDefault().post(ProgramTierApolloGraphQLCallbackEvent())
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(ProgramTierApolloGraphQLCallbackEvent())
    }
}
