package com.garbetor.user.data.payment

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.model.payments.PaymentCard

/** A payment card of a list: the card, its place in the list and what its buttons do (each handed the place). */
data class PaymentCardItemData(
    val editAction: ((Int) -> Unit)? = null,
    val deleteAction: ((Int) -> Unit)? = null,
    val paymentCard: PaymentCard,
    val position: Int,
    val makeSelection: ((Int) -> Unit)? = null,
    val enableCard: Boolean = true
) : CardExtraData
