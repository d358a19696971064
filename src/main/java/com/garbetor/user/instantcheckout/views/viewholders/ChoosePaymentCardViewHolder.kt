/*
 * Holds a newly made ChoosePaymentCardView and narrows the generic item type before binding it to
 * that view.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.views.ChoosePaymentCardView

class ChoosePaymentCardViewHolder(context: Context) : CardBaseViewHolder<ChoosePaymentCardView>(ChoosePaymentCardView(context)) {
    /**
     * With as?, anything other than PaymentCardItemData, or null itself, reaches the view as null
     * rather than failing.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PaymentCardItemData)
    }
}
