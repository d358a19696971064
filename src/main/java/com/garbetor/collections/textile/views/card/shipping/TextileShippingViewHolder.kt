/*
 * Builds its own TextileShippingCard and forwards the bound data to it after narrowing that data
 * to TextileShippingItemData.
 */
package com.garbetor.collections.textile.views.card.shipping

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextileShippingViewHolder(context: Context) :
    CardBaseViewHolder<TextileShippingCard>(TextileShippingCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of the wrong type, or missing data, becomes null here instead of throwing a
        // ClassCastException.
        val textileShippingItemData = cardData as? TextileShippingItemData
        baseView.bindData(textileShippingItemData)
    }
}
