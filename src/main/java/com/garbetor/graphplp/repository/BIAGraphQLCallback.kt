/*
 * Binds THDApolloCallback to the BIAModelQuery data type, supplying its response and
 * ApolloException failure overrides.
 */
package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.BIAModelQuery
import com.garbetor.apollo.THDApolloCallback

class BIAGraphQLCallback : THDApolloCallback<BIAModelQuery.Data>() {

    override fun onResponse(response: Response<BIAModelQuery.Data>) {
    }

    override fun onFailure(e: ApolloException) {

    }
}
