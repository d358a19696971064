/*
 * Wraps a ChooseAddressCardView, built from the given context, so list code can bind generic card
 * data to it.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.views.ChooseAddressCardView

class ChooseAddressCardViewHolder(context: Context) : CardBaseViewHolder<ChooseAddressCardView>(ChooseAddressCardView(context)) {
    /**
     * The safe cast turns any item that is not AddressSummaryItemData into null instead of
     * throwing ClassCastException.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? AddressSummaryItemData)
    }
}
