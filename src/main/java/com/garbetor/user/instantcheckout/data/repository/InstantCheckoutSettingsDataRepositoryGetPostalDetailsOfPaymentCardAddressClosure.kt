/*
 * Adapts the billing-address lookup to the suspend (CoroutineScope) -> T shape that withContext
 * takes, so getPostalDetailsOfPaymentCard can run it on the IO dispatcher with the card captured
 * at construction.
 */
package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.utils.AddressBookNetworkUtils
import kotlinx.coroutines.CoroutineScope

/** Fetches the billing [Address] of a [PaymentCard] instance. */
internal class InstantCheckoutSettingsDataRepositoryGetPostalDetailsOfPaymentCardAddressClosure(
    private val paymentCard: PaymentCard?
) : suspend (CoroutineScope) -> Address? {
    override suspend fun invoke(scope: CoroutineScope): Address? =
        AddressBookNetworkUtils.getAccountAddressById(paymentCard?.billingAddress?.addrIdentifier)
}
