/*
 * A process-wide holder that lets the instant checkout screens pass the account, address and card
 * choices to one another, plus one call that saves the settings. Values stay until they are set
 * again or the process ends, because nothing in this object clears them. The save call runs on the
 * IO dispatcher and returns either the service's body or the error code it sent.
 */
package com.garbetor.user.instantcheckout

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.instantcheckout.network.InstantCheckoutApi
import com.garbetor.user.instantcheckout.network.requests.InstantCheckoutRequest
import com.garbetor.user.instantcheckout.network.responses.InstantCheckoutResponse
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.request.newmaml.NewAccount
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The instant checkout settings service, and what the settings keep of the signed-in user between screens: the
 * profile, the instant checkout address (with the shipping default and the number of addresses), the instant
 * checkout card (with the number of cards), a card's billing address, and whether the settings changed.
 */
object InstantCheckoutNetworkUtils {

    /**
     * The JvmName gives the property's getter the JVM name userAccountOrNull. That leaves the name
     * getUserAccount free for the plain function below, which would otherwise clash with it.
     */
    @get:JvmName("userAccountOrNull")
    var userAccount: NewAccount? = null

    var address: Address? = null

    /**
     * Renaming the setter frees the JVM name setAddressDetailTriplet for the function below. The
     * triple holds the instant checkout address, then the shipping default, then the number of
     * addresses.
     */
    @set:JvmName("keepAddressDetailTriplet")
    var addressDetailTriplet: Triple<Address?, Address?, Int>? = null

    /**
     * Renamed for the same reason as above. The pair holds the instant checkout card and then the
     * number of cards.
     */
    @set:JvmName("keepPaymentPair")
    var paymentPair: Pair<PaymentCard?, Int>? = null

    private var settingsUpdated = false

    fun getUserAccount() = userAccount

    fun setAddressDetailTriplet(triplet: Triple<Address?, Address?, Int>?) {
        addressDetailTriplet = triplet
    }

    fun setPaymentPair(pair: Pair<PaymentCard?, Int>?) {
        paymentPair = pair
    }

    /** Whether the settings were saved since the product page last read it. */
    fun isSettingsUpdated() = settingsUpdated

    fun setSettingsUpdated(updated: Boolean) {
        settingsUpdated = updated
    }

    /**
     * Saves the instant checkout card, address and profile of the request: the service's answer, or the code of the
     * error it gave (null for none). Throws when the service can't be reached.
     */
    suspend fun updateInstantCheckoutSettings(request: InstantCheckoutRequest): Pair<InstantCheckoutResponse?, String?> =
        withContext(Dispatchers.IO) {
            // execute blocks the thread, so it runs inside the withContext block on the IO
            // dispatcher and not on the caller's thread.
            val response = RetrofitFactory.defaultBuilder(InstantCheckoutApi::class.java)
                .update(Environment.getInstance().getCompleteUrl("InstantCheckout", null),
                    UserSession.getInstance().authToken.toString(), request).execute()
            if (response.isSuccessful) {
                // On success the error slot is always null, though the body itself can be null.
                response.body() to null
            } else {
                // The error body is expected to look like {"errors":[{"errorCode":...}]}, and only
                // the first entry's code is kept.
                val code = try {
                    JsonParser.parseString(response.errorBody()?.string().orEmpty()).asJsonObject
                        .getAsJsonArray("errors")?.get(0)?.asJsonObject?.get("errorCode")?.asString
                } catch (e: Exception) {
                    // An empty body, a body that isn't JSON or a body of another shape throws
                    // while being read and ends up here. The caller then gets null for both the
                    // body and the code.
                    null
                }
                null to code
            }
        }
}
