/*
 * Binds card data to a TextileSizeCard that the holder creates and hands to its base class.
 */
package com.garbetor.collections.textile.views.card.size

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextileSizeViewHolder(context: Context) : CardBaseViewHolder<TextileSizeCard>(TextileSizeCard(context)) {

    override fun bindData(cardExtraData: CardExtraData?) {
        // The safe cast gives null for any other data type, and that null is passed on to the
        // card.
        val cardData = cardExtraData as? TextileSizeItemData
        (baseView as TextileSizeCard).bindData(cardData)
    }

}
