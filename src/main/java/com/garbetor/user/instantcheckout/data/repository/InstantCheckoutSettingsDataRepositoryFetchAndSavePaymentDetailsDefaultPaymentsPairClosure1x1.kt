package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.user.model.payments.PaymentCard

/** Predicate to test whether a [PaymentCard] is the instant checkout default payment card. */
internal object InstantCheckoutSettingsDataRepositoryFetchAndSavePaymentDetailsDefaultPaymentsPairClosure1x1 : (PaymentCard) -> Boolean {
    /**
     * Compares with true because the flag is nullable; null or false both count as not default.
     */
    override fun invoke(it: PaymentCard): Boolean {
        return it.instantCheckoutDefault == true
    }
}
