/*
 * Fetches special buy events as a suspend block that a coroutine launcher can run: it builds the
 * URL from Environment, calls HomeWebInterface through RetrofitFactory, reduces every failure to
 * null and then switches to coroutineScope's context to hand the result to callback.
 */
package com.garbetor.core.network

import com.garbetor.Environment
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.views.cards.eventspromotions.SpecialBuyEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class HomeCardNetworkUtilsCompanionGetSpecialBuyEventsDataJobClosure(
    private val coroutineScope: CoroutineScope,
    private val callback: (SpecialBuyEvents?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val url = Environment.getInstance()
            .getCompleteUrl("SpecialBuyEventsData", null, 1)
        l.d(HomeCardNetworkUtils::class.java.simpleName, "Special Buy Events Url $url")
        // runCatching logs any thrown exception and turns it into null; a null URL also gives null
        // without a request.
        val response = kotlin.runCatching {
            if (url != null) {
                RetrofitFactory.defaultBuilder(HomeWebInterface::class.java)
                    .getSpecialBuyEvents(url)
            } else {
                null
            }
        }.onFailure {
            l.e(coroutineScope.javaClass.simpleName, it.message.toString())
        }.getOrNull()

        val specialBuyEvents =
            if (response != null && response.isSuccessful) {
                response.body()
            } else {
                null
            }

        // Deliver the result on the caller's coroutine context
        withContext(
            coroutineScope.coroutineContext,
            HomeCardNetworkUtilsCompanionGetSpecialBuyEventsDataJobClosure1x1(callback, specialBuyEvents)
        )
    }
}
