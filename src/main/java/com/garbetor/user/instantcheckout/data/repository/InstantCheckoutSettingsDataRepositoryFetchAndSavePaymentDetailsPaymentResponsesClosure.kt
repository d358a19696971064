package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.user.model.payments.Payments
import com.garbetor.user.utils.PaymentsNetworkUtils
import kotlinx.coroutines.CoroutineScope

/** Fetches the first page of saved payment cards from the Payments network layer. */
internal class InstantCheckoutSettingsDataRepositoryFetchAndSavePaymentDetailsPaymentResponsesClosure :
    suspend (CoroutineScope) -> Payments {
    /**
     * Requests page 0 with 25 items, so cards beyond the first 25 are never seen here. The scope
     * is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): Payments =
        PaymentsNetworkUtils.getPaymentCards(0, 25)
}
