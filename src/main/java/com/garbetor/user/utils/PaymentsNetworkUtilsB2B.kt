/*
 * Four public calls share one private helper: each only picks the PaymentsApi request to build,
 * and call adds the "PaymentCardsB2B" service URL, the session's customer account id and auth
 * token, runs the request on the IO dispatcher and turns the response into a Result. Listing and
 * stopping authorizations reduce that Result to its value or null. Update and delete pass the
 * Result on whole, so a caller can read the failure's message. The callback runs back in the
 * launching scope after the IO work ends.
 */
package com.garbetor.user.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.model.payments.PaymentsB2B
import com.garbetor.user.network.PaymentsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * The payment methods of the business customer account in use at the payment cards service, each call made off the
 * main thread and its answer handed to the given function in the caller's scope: null when there is none (a refusal
 * or no network), or, for a change or removal, the service's reason when it refuses.
 */
object PaymentsNetworkUtilsB2B {

    fun callViewPayments(paymentMethod: String, pageNumber: Int, pageSize: Int, scope: CoroutineScope, onResult: (PaymentsB2B?) -> Unit) =
            call(scope, { onResult(it.getOrNull()) }) { api, url, account, token -> api.getPaymentsB2B(url, account, paymentMethod, pageNumber, pageSize, token) }

    fun callUpdatePayment(payment: PaymentCardB2B, scope: CoroutineScope, onResult: (Result<PaymentsB2B>) -> Unit) =
            call(scope, onResult) { api, url, account, token -> api.updatePaymentB2B(url, account, payment, token) }

    fun callDeletePayment(paymentId: String, scope: CoroutineScope, onResult: (Result<String>) -> Unit) =
            call(scope, onResult) { api, url, account, token -> api.deletePaymentB2B(url, account, paymentId, token) }

    fun callStopAllAuthorizations(scope: CoroutineScope, onResult: (String?) -> Unit) =
            call(scope, { onResult(it.getOrNull()) }) { api, url, account, token -> api.stopAllAuthorizationsB2B("$url/stopauthorizations", account, token) }

    /**
     * The request lambda gets the API, the service URL, the account id and the token, in that
     * order, and returns a Call that has not yet run. Every value is read when the call is made,
     * so a session change takes effect on the next call.
     */
    private fun <T> call(scope: CoroutineScope, onResult: (Result<T>) -> Unit, request: (PaymentsApi, String, String, String?) -> Call<T>) {
        scope.launch {
            // execute() blocks, hence the switch to IO; onResult then runs on the scope's own
            // dispatcher.
            val answer = withContext(Dispatchers.IO) {
                try {
                    val api = RetrofitFactory.defaultBuilder(PaymentsApi::class.java)
                    val response = request(api, Environment.getInstance().getCompleteUrl("PaymentCardsB2B", null),
                            UserSession.getInstance().customerAccountId, UserSession.getInstance().authToken).execute()
                    val body = response.body()
                    // A successful response with no body, such as a 204, also counts as a failure;
                    // its error body is null, so its message is null too.
                    if (response.isSuccessful && body != null) Result.success(body)
                    else Result.failure(Exception(reason(response.errorBody()?.string())))
                } catch (e: Exception) {
                    // Any thrown exception, whether from the network or from parsing, becomes a
                    // failure with a null message, which callers see as no reason given.
                    Result.failure<T>(Exception(null as String?))
                }
            }
            onResult(answer)
        }
    }

    /** The message of the service's error answer, null when it has none. */
    private fun reason(errorBody: String?): String? = try {
        // For {"errors":[{"errorMessage":"Card expired"}]} this returns "Card expired". A missing
        // or empty array, a non-object or null input throws, and the result is null.
        com.google.gson.JsonParser.parseString(errorBody).asJsonObject.getAsJsonArray("errors")[0].asJsonObject.get("errorMessage").asString
    } catch (e: Exception) {
        null
    }
}
