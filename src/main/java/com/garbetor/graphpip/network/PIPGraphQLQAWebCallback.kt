/*
 * Relays the questions-and-answers GraphQL query result to the default EventBus as a
 * PIPGraphQLQACallbackEvent holding a success flag, the data and the constructor's hashCode.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.QuestionsAnswersQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.network.events.PIPGraphQLQACallbackEvent
import de.greenrobot.event.EventBus

/**
 * GraphQL callback for Questions and Answers request.
 * @param hashCode
 */
class PIPGraphQLQAWebCallback(val hashCode: Int) : THDApolloCallback<QuestionsAnswersQuery.Data>() {
    override fun onResponse(response: Response<QuestionsAnswersQuery.Data>) {
        super.onResponse(response)
        // let returns what post returns, which is Unit and never null, so the run branch fires
        // only when data is null.
        response.data?.let {
            EventBus.getDefault().post(PIPGraphQLQACallbackEvent(true, it, hashCode))
        } ?: run {
            EventBus.getDefault().post(PIPGraphQLQACallbackEvent(false, null, hashCode))
        }
    }

    /**
     * Posts the same event as the null-data case; the exception is dropped.
     */
    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLQACallbackEvent(false, null, hashCode))
    }
}
