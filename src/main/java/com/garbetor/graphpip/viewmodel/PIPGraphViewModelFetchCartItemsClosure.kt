/*
 * Runs as a suspend block taking a CoroutineScope: when the EnableMSBPromotions feature is active
 * and the device reports a network connection, it requests cart items, turns the response into a
 * cart model and posts it on the default EventBus tagged with the stored hashCode.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.pip.utils.PIPActivityNetwrokUtils
import com.garbetor.pip.utils.PIPNewUtils

import de.greenrobot.event.EventBus

import kotlinx.coroutines.CoroutineScope

internal class PIPGraphViewModelFetchCartItemsClosure(private val hashCode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Environment.isFeatureActive("EnableMSBPromotions") && DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            val response = PIPActivityNetwrokUtils.makeCartItemsRequest()
            val cartModel = PIPNewUtils.getCartModelData(response)
            val responseEvent = PIPMSBTrackerCartItemsEvent(cartModel, hashCode)
            EventBus.getDefault().post(responseEvent)
        }
    }
}
