/*
 * Wraps a new ECICard in the base view holder and passes bound data on to it; data of any other
 * type is passed as null.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.view

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.explicitCustomerInput.EciCardExtraData

class ECICardViewHolder(context: Context) :
    CardBaseViewHolder<ECICard>(ECICard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? EciCardExtraData?)
    }
}
