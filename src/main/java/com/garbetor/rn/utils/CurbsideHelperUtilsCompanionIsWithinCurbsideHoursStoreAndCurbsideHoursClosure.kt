package com.garbetor.rn.utils

import com.garbetor.store.models.StoreVO

import java.util.Date

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/** Await result of Store request and call CurbsideHelperUtils to determine if within store hours */
internal class CurbsideHelperUtilsCompanionIsWithinCurbsideHoursStoreAndCurbsideHoursClosure(
    private val store: Deferred<StoreVO?>
) : suspend (CoroutineScope) -> List<Pair<Date?, Date?>>? {
    /**
     * Suspends until the store lookup finishes; a null store is passed through as is.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Pair<Date?, Date?>>? {
        return CurbsideHelperUtils.determineIfWithinStoreHours(store.await())
    }
}
