package com.garbetor.graphpip.utils

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.request.RequestHeaders
import com.fennorix.FBRModelQuery
import com.fennorix.FBTModelQuery
import com.fennorix.QuestionsAnswersQuery
import com.garbetor.apollo.THDApolloCient
import com.garbetor.graphpip.network.PIPGraphQLFbrWebCallback
import com.garbetor.graphpip.network.PIPGraphQLFbtWebCallback
import com.garbetor.graphpip.network.PIPGraphQLQAWebCallback

/**
 * The graph product page's requests. Each one is sent on the Apollo client; its callback posts
 * the outcome on the event bus tagged with the caller's hash code.
 */
object PIPNewGraphNetworkUtils {

    /** The experience that asks, so the graph services can tell the page's requests apart. */
    private const val EXPERIENCE_HEADER = "X-Experience"

    @JvmStatic
    fun getGenericGraphQLRequestHeader(): RequestHeaders =
        RequestHeaders.builder().addHeader(EXPERIENCE_HEADER, "pip").build()

    @JvmStatic
    fun getPLPGraphQLRequestHeader(): RequestHeaders =
        RequestHeaders.builder().addHeader(EXPERIENCE_HEADER, "plp").build()

    @JvmStatic
    fun makeFBTDataCall(itemId: String, storeId: String, duplicateHash: Int) {
        THDApolloCient.getApolloClient().query(FBTModelQuery(itemId, storeId)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLFbtWebCallback(duplicateHash))
    }

    @JvmStatic
    fun makeFBRDataCall(itemId: String, storeId: String, duplicateHash: Int) {
        THDApolloCient.getApolloClient().query(FBRModelQuery(itemId, storeId)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLFbrWebCallback(duplicateHash))
    }

    /** A page of the item's questions: startIndex counts from 1. */
    @JvmStatic
    fun makeQuestionAnswerDataCall(itemId: String, startIndex: Int, pageSize: Int, duplicateHash: Int) {
        THDApolloCient.getApolloClient()
            .query(QuestionsAnswersQuery(itemId, Input.optional(startIndex), Input.optional(pageSize)))
            .toBuilder().requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLQAWebCallback(duplicateHash))
    }
}
