package com.garbetor.core.network

import com.garbetor.core.views.cards.eventspromotions.SpecialBuyEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Hands the loaded special buy events to the callback, as long as the scope it runs in is still active.
 */
internal class HomeCardNetworkUtilsCompanionGetSpecialBuyEventsDataJobClosure1x1(
    private val callback: (SpecialBuyEvents?) -> Unit,
    private val specialBuyEvents: SpecialBuyEvents?
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope passed in decides whether delivery still happens.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A cancelled scope drops the result, so the callback is not called at all.
        if (scope.isActive) {
            callback(specialBuyEvents)
        }
    }
}
