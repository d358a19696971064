/*
 * Wraps a new ProAccountVolumePricingView built from the given context. The as? cast means card
 * data of any other type reaches the view's bindData as null.
 */
package com.garbetor.user.views.account.cards

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProAccountVolumePricingData

class ProAccountVolumePricingViewHolder(context: Context) : CardBaseViewHolder<ProAccountVolumePricingView?>(
    ProAccountVolumePricingView(context)
) {

    override fun bindData(cardData: CardExtraData?) {
        (baseView as ProAccountVolumePricingView).bindData(cardData as? ProAccountVolumePricingData)
    }
}
