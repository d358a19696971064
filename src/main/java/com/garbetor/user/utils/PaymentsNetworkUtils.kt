/*
 * Wraps the payment cards service in two styles that share one URL key and the session's auth
 * token. call launches in the caller's scope, runs the request on the IO dispatcher and passes the
 * body, or null, to a callback. callNow is a suspend form that returns the body or throws.
 * getPaymentCardById builds on callNow, paging through the saved cards until it finds the id or
 * runs out of pages.
 */
package com.garbetor.user.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.model.payments.Payments
import com.garbetor.user.network.PaymentsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import java.io.IOException

/**
 * The signed-in user's payment cards at the payment cards service, each call made off the main thread and its
 * answer handed to the given function in the caller's scope: null when there is none (a refusal or no network).
 */
class PaymentsNetworkUtils {
    companion object {

        fun callViewPaymentCards(pageNumber: Int, pageSize: Int, scope: CoroutineScope, onResult: (Payments?) -> Unit) =
                call(scope, onResult) { api, url, token -> api.getPaymentCards(url, pageNumber, pageSize, token) }

        fun callUpdatePaymentCard(paymentCard: PaymentCard, scope: CoroutineScope, onResult: (Payments?) -> Unit) =
                call(scope, onResult) { api, url, token -> api.updatePaymentCard(url, paymentCard, token) }

        /** Answers "true" once the card is removed. */
        fun callDeletePaymentCard(paymentId: String, scope: CoroutineScope, onResult: (String?) -> Unit) =
                call(scope, onResult) { api, url, token -> api.deletePaymentCard(url, paymentId, token) }

        /** A page of the saved cards (pages from 0); throws when it can't be had, as the instant checkout screens handle it. */
        suspend fun getPaymentCards(pageNumber: Int, pageSize: Int): Payments =
                callNow { api, url, token -> api.getPaymentCards(url, pageNumber, pageSize, token) }

        /** The saved card of that id, looked for page by page; null for none. */
        suspend fun getPaymentCardById(paymentId: String?): PaymentCard? {
            // A null id returns at once without a request.
            paymentId ?: return null
            var page = 0
            while (true) {
                val payments = try {
                    // Uses a fixed page size of 25, and any failed page ends the search with null
                    // rather than throwing.
                    getPaymentCards(page, 25)
                } catch (e: IOException) {
                    return null
                }
                payments.paymentCards?.paymentCard?.firstOrNull { it.paymentId == paymentId }?.let { return it }
                // An absent or non-numeric totalPages counts as 1, so only page 0 is searched.
                // With totalPages "3", pages 0, 1 and 2 are read, and the search returns null
                // after page 2 because 3 >= 3.
                if (page + 1 >= (payments.paginationInfo?.totalPages?.toIntOrNull() ?: 1)) return null
                page++
            }
        }

        /** Removes the card: "true" once it is gone; throws when the service can't be reached or refuses. */
        suspend fun callDeletePaymentCard(paymentId: String): String =
                callNow { api, url, token -> api.deletePaymentCard(url, paymentId, token) }

        private suspend fun <T> callNow(request: (PaymentsApi, String, String?) -> Call<T>): T = withContext(Dispatchers.IO) {
            // Builds a new service each call. execute blocks, which is why this work runs on the
            // IO dispatcher.
            val response = request(RetrofitFactory.defaultBuilder(PaymentsApi::class.java),
                    Environment.getInstance().getCompleteUrl("PaymentCards", null), UserSession.getInstance().authToken).execute()
            // A failed status or a null body throws IOException with the code, e.g. "payment cards
            // answered 500".
            response.body()?.takeIf { response.isSuccessful } ?: throw IOException("payment cards answered " + response.code())
        }

        private fun <T> call(scope: CoroutineScope, onResult: (T?) -> Unit, request: (PaymentsApi, String, String?) -> Call<T>) {
            scope.launch {
                val answer = withContext(Dispatchers.IO) {
                    try {
                        val api = RetrofitFactory.defaultBuilder(PaymentsApi::class.java)
                        val response = request(api, Environment.getInstance().getCompleteUrl("PaymentCards", null),
                                UserSession.getInstance().authToken).execute()
                        if (response.isSuccessful) response.body() else null
                    } catch (e: Exception) {
                        null
                    }
                }
                // Runs in the scope's own context once the IO work has finished.
                onResult(answer)
            }
        }
    }
}
