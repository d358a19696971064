package com.garbetor.user.data.payments

import com.garbetor.core.views.cards.base.CardExtraData

/** The row of a payment category that has nothing saved: the category ("cc", "gc"...). */
data class NoPaymentsItemData(val paymentMethod: String) : CardExtraData
