package com.garbetor.user.views.payments

import android.content.Context

/** A saved key tag of a business account, shown as its other payment methods are. */
class THDKeytagsSummaryCardViewHolder(context: Context) : CreditCardSummaryCardViewHolder(context)
