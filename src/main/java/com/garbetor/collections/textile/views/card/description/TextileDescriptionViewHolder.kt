/*
 * Wraps a TextileCollectionDescriptionCard built from the given context and forwards bound card
 * data to it.
 */
package com.garbetor.collections.textile.views.card.description

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextileDescriptionViewHolder(context: Context) : CardBaseViewHolder<TextileCollectionDescriptionCard>(TextileCollectionDescriptionCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // The safe cast gives null for any other data type, so the card receives null instead of
        // the cast throwing.
        val textileDescriptionItemData = cardData as? TextileDescriptionItemData
        baseView.bindData(textileDescriptionItemData)
    }

}
