/*
 * Coroutine body that looks up a store by its formatted number and returns the result unchanged,
 * including null, to whoever awaits it.
 */
package com.garbetor.rn.utils

import com.garbetor.store.models.StoreVO

import kotlinx.coroutines.CoroutineScope

/** Get Store info from CurbsideHelperUtils */
internal class CurbsideHelperUtilsCompanionIsWithinCurbsideHoursStoreClosure(
    private val formattedStoreNumber: String
) : suspend (CoroutineScope) -> StoreVO? {
    override suspend fun invoke(scope: CoroutineScope): StoreVO? {
        return CurbsideHelperUtils.getStoreInfoById(formattedStoreNumber)
    }
}
