package com.garbetor.user.views.payments

import android.content.Context

/** A saved PayPal account of a business account, shown as its other payment methods are. */
class PayPalAccountCardViewHolder(context: Context) : CreditCardSummaryCardViewHolder(context)
