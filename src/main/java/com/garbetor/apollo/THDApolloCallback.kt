/*
 * Base for the app's Apollo callbacks: it only logs, and subclasses override onResponse, calling
 * super to keep the error logging.
 */
package com.garbetor.apollo

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.garbetor.core.utils.logging.AppLogger

/**
 * The app's callback of a graph request: logs the errors that a response carries; subclasses
 * read its data and handle failures.
 */
abstract class THDApolloCallback<T> : ApolloCall.Callback<T>() {

    override fun onResponse(response: Response<T>) {
        // errors is null when the server sent none; each error is logged under its operation's
        // name, as "ProductQuery: not found".
        response.errors?.forEach { AppLogger.e(TAG, "${response.operation.name().name()}: ${it.message}") }
    }

    /** Logs why a request failed. */
    override fun onFailure(e: ApolloException) {
        AppLogger.e(TAG, e.message ?: e.toString())
    }

    companion object {
        private const val TAG = "THDApolloCallback"
    }
}
