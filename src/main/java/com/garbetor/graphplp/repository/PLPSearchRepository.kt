/*
 * Runs the two graph queries the list needs through the shared Apollo client, each suspending
 * until its answer arrives. makeSearchCall wraps its answer in a Result. makeBIACall returns the
 * raw comma-joined id string and the count.
 */
package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.BIAModelQuery
import com.fennorix.SearchModelQuery
import com.garbetor.apollo.THDApolloCient
import com.garbetor.core.network.Result
import com.garbetor.core.views.cards.buyitagain.NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.user.model.UserSession
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The graph product list's search: a page of what a keyword, else a category, finds at the user's store. */
class PLPSearchRepository {

    suspend fun makeSearchCall(keyword: String, navParam: String, startIndex: Int): Result<SearchModelQuery.SearchModel> {
        return try {
            // A user with no current store sends an empty store id, and a missing zip code is sent
            // as an empty string rather than null.
            val query = SearchModelQuery(
                keyword,
                navParam,
                UserSession.getInstance().currentStoreVO?.recordId ?: "",
                PIPUtils.getDynamicETAZipCode() ?: "",
                startIndex = Input.optional(startIndex),
                pageSize = Input.optional(PLPConstants.PAGE_SIZE)
            )
            // The PLP request headers are attached to this one call by rebuilding it before
            // awaiting.
            val response = THDApolloCient.getApolloClient().query(query).toBuilder()
                .requestHeaders(PIPNewGraphNetworkUtils.getPLPGraphQLRequestHeader()).build()
                .await()
            val searchModel = response.data?.searchModel
            // Any GraphQL error produces an error result even if data also came back. When the
            // service gives no message, the error reads "No search results".
            if (response.hasErrors() || searchModel == null) {
                Result.Error(ApolloException(response.errors?.firstOrNull()?.message ?: "No search results"))
            } else {
                Result.Success(searchModel)
            }
        } catch (e: ApolloException) {
            Result.Error(e, "Network")
        }
    }

    /**
     * The ids of the products that the signed-in customer bought in the last
     * NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES months, comma-separated, and how many
     * there are, from the buy-it-again query of the customer's account.
     */
    suspend fun makeBIACall(sensorData: String): Pair<String?, Int?> {
        // Months are counted back from now with Calendar, so the start rolls over year boundaries.
        // It is sent as yyyy-MM-dd with US digits.
        val from = Calendar.getInstance().apply { add(Calendar.MONTH, -NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES) }
        val query = BIAModelQuery(UserSession.getInstance().customerAccountId,
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(from.time))
        val buyItAgain = THDApolloCient.getApolloClient(sensorData).query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .await().data?.buyItAgain
        // Null ids are dropped before joining, so [A, null, B] becomes "A,B", and an empty list
        // gives "". A missing buyItAgain returns Pair(null, null). There is no try here, so an
        // ApolloException from await reaches the caller.
        return Pair(buyItAgain?.itemIds?.filterNotNull()?.joinToString(","), buyItAgain?.totalCount)
    }
}
