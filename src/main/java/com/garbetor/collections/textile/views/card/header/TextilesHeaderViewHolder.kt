/*
 * Wraps a new TextilesHeaderCard in the card view-holder base and passes bound data on to it.
 */
package com.garbetor.collections.textile.views.card.header

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextilesHeaderViewHolder(context: Context) :
        CardBaseViewHolder<TextilesHeaderCard>(TextilesHeaderCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // A safe cast: null or any other CardExtraData type becomes null, which is still passed to
        // the card.
        val itemData = cardData as? TextilesHeaderItemData
        baseView.bindData(itemData)
    }
}
