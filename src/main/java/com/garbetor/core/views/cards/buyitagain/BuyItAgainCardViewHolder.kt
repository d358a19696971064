/*
 * Holds a BuyItAgainCard built from the context and passes card data on only as
 * BuyItAgainCardExtraData, null for other types.
 */
package com.garbetor.core.views.cards.buyitagain

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class BuyItAgainCardViewHolder(context: Context): CardBaseViewHolder<BuyItAgainCard>(BuyItAgainCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? BuyItAgainCardExtraData)
    }
}
