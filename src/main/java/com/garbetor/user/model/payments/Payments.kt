package com.garbetor.user.model.payments

/** A page of the signed-in user's saved payment cards, as the payment cards service answers. */
data class Payments(
        var paymentCards: PaymentCards? = null,
        var paginationInfo: PaginationInfo? = null
)
