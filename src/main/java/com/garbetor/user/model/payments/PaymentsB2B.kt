package com.garbetor.user.model.payments

/** A page of a business account's payment methods of one category, their count, and the user's permissions. */
data class PaymentsB2B(
        var payments: List<PaymentCardB2B>? = null,
        var totalCount: Int = 0,
        var permissions: List<String>? = null
)
