/*
 * Builds a PaymentMethodCardView from the context and feeds it PaymentCardItemData taken from the
 * generic card data.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.views.PaymentMethodCardView

class PaymentMethodCardViewHolder(context: Context) : CardBaseViewHolder<PaymentMethodCardView>(PaymentMethodCardView(context)) {
    /**
     * Accepts the same PaymentCardItemData as the choose-payment holder, and anything else becomes
     * null rather than an exception.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PaymentCardItemData)
    }
}
