package com.garbetor.user.model.payments

import java.io.Serializable

/** The cards of a page; later pages are added to the first one's list. */
data class PaymentCards(var paymentCard: ArrayList<PaymentCard>? = null) : Serializable
