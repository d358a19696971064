package com.garbetor.user.views.payments

import android.content.Context

/** A saved Pro Xtra dollars of a business account, shown as its other payment methods are. */
class ProXtraDollarSummaryCardViewHolder(context: Context) : CreditCardSummaryCardViewHolder(context)
