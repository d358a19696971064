/*
 * Suspend block, run on Dispatchers.IO, that asks PaymentsNetworkUtils to delete the card with the
 * stored id. The presenter parses the returned string as a boolean success flag.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.utils.PaymentsNetworkUtils
import kotlinx.coroutines.CoroutineScope

internal class InstantCheckoutSettingsPresenterOnDeletePaymentConfirmResponseStringClosure1x1x1(
    private val paymentCardId: String) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = PaymentsNetworkUtils.callDeletePaymentCard(paymentCardId)
}
