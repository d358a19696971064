/*
 * Wraps a TextileDetailsCard created from the given context and binds incoming card data to it.
 * Data that is not TextileDetailsItemData arrives as null, which the card logs and hides.
 */
package com.garbetor.collections.textile.views.card.details

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextileDetailsViewHolder(context: Context) :
    CardBaseViewHolder<TextileDetailsCard>(TextileDetailsCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        val textileDetailsItemData = cardData as? TextileDetailsItemData
        baseView.bindData(textileDetailsItemData)

    }

}
