/*
 * Pairs a DeliveryAddressCardView made from the context with the base holder and forwards bound
 * items to it.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.views.DeliveryAddressCardView

class DeliveryAddressCardViewHolder(context: Context) : CardBaseViewHolder<DeliveryAddressCardView>(DeliveryAddressCardView(context)) {
    /**
     * Uses the same AddressSummaryItemData type as the choose-address holder. A mismatched item
     * becomes null through the safe cast.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? AddressSummaryItemData)
    }
}
