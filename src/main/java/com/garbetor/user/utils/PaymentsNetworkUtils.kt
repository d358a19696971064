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
                onResult(answer)
            }
        }
    }
}
