package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.SearchModelQuery
import com.garbetor.apollo.THDApolloCient
import com.garbetor.core.network.Result
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.product.utils.PIPUtils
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
}
