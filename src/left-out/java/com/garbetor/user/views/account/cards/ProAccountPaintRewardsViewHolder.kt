/*
 * Wraps a new ProAccountPaintRewardsView and binds by safe-casting the card data to
 * ProAccountPaintRewardsData, so data of any other type reaches the view as null.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProAccountPaintRewardsData

class ProAccountPaintRewardsViewHolder(context: Context) : CardBaseViewHolder<ProAccountPaintRewardsView>(ProAccountPaintRewardsView(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? ProAccountPaintRewardsData)
    }
}
