package com.garbetor.user.views.payments

import android.content.Context

/** A saved gift card of a business account, shown as its other payment methods are. */
class GiftCardSummaryCardViewHolder(context: Context) : CreditCardSummaryCardViewHolder(context)
