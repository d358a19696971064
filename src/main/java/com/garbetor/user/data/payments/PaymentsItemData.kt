package com.garbetor.user.data.payments

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.contracts.payment.PaymentCardsContractB2B
import com.garbetor.user.model.payments.PaymentCardB2B

/** A row of the business payments screen: the presenter its buttons tell, and its payment (none for the header and the next page). */
data class PaymentsItemData(val presenter: PaymentCardsContractB2B.Presenter, val payment: PaymentCardB2B?) : CardExtraData
