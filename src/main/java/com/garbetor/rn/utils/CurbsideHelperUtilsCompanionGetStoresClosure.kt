/*
 * Coroutine body that fetches store info, saves its stores in the user session, then clears the
 * "get_stores_info" preference and posts StoreInfoChangeEvent.
 */
package com.garbetor.rn.utils

import com.garbetor.core.events.StoreInfoChangeEvent
import com.garbetor.core.utils.networking.AbstractActivityNetworkUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlinx.coroutines.CoroutineScope

/** Get Stores from API and set it in the UserSession */
internal class CurbsideHelperUtilsCompanionGetStoresClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the response or its stores is null, the session keeps its old value, but the
        // preference is still cleared and the event is still posted.
        AbstractActivityNetworkUtils.makeStoreInfoRequest()?.run {
            stores?.run {
                UserSession.getInstance().storeInfo = this
            }
        }

        SharedPrefUtils.addPreference("get_stores_info", false)
        EventBus.getDefault().post(StoreInfoChangeEvent())
    }
}
