/*
 * Wraps a new TextilePricingCard as the holder's view and forwards each bind to it.
 */
package com.garbetor.collections.textile.views.card.price

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextilePricingViewHolder(context: Context) : CardBaseViewHolder<TextilePricingCard>(TextilePricingCard(context)) {
    /**
     * The safe cast turns data of any other type into null.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as TextilePricingCard).bindData(cardData as? TextilePricingItemData)
    }
}
