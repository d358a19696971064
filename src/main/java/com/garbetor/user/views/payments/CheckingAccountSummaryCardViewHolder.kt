package com.garbetor.user.views.payments

import android.content.Context

/** A saved checking account of a business account, shown as its other payment methods are. */
class CheckingAccountSummaryCardViewHolder(context: Context) : CreditCardSummaryCardViewHolder(context)
