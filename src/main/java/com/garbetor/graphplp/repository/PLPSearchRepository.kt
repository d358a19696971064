package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.SearchModelQuery
import com.garbetor.apollo.THDApolloCient
import com.garbetor.core.network.Result
import com.garbetor.core.views.cards.buyitagain.NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.utils.PLPNetworkUtils
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.user.model.UserSession

/** The graph product list's search: a page of what a keyword, else a category, finds at the user's store. */
class PLPSearchRepository {

    suspend fun makeSearchCall(keyword: String, navParam: String, startIndex: Int): Result<SearchModelQuery.SearchModel> {
        return try {
            val query = SearchModelQuery(
                keyword,
                navParam,
                UserSession.getInstance().currentStoreVO?.recordId ?: "",
                PIPUtils.getDynamicETAZipCode() ?: "",
                startIndex = Input.optional(startIndex),
                pageSize = Input.optional(PLPConstants.PAGE_SIZE)
            )
            val response = THDApolloCient.getApolloClient().query(query).toBuilder()
                .requestHeaders(PIPNewGraphNetworkUtils.getPLPGraphQLRequestHeader()).build()
                .await()
            val searchModel = response.data?.searchModel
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
     * there are. No graph query names the purchases, so it asks the purchased items service that
     * the product list's call asks.
     */
    suspend fun makeBIACall(sensorData: String): Pair<String?, Int?> {
        val (itemIds, total) = PLPNetworkUtils.getBuyItAgainItemIds(
            Pair(java.util.Calendar.MONTH, -NUMBER_OF_MONTHS_FROM_NOW_TO_BE_CHECKED_FOR_PURCHASES), sensorData)
        return Pair(itemIds?.joinToString(","), total)
    }
}
