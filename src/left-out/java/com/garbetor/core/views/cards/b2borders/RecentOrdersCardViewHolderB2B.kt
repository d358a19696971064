/*
 * Wraps a RecentOrdersCardB2B view in a card view holder and binds it with as?, so any other
 * CardExtraData type reaches the view as null.
 */
package com.garbetor.core.views.cards.b2borders

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class RecentOrdersCardViewHolderB2B(
    context: Context
) : CardBaseViewHolder<RecentOrdersCardB2B>(RecentOrdersCardB2B(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? RecentOrdersCardExtraData)
    }
}
