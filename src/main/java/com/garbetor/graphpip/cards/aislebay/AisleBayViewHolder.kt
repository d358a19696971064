/*
 * Holds an AisleBayCard built from the context and hands it bound data; anything that is not
 * AisleBayItemData reaches the card as null.
 */
package com.garbetor.graphpip.cards.aislebay

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class AisleBayViewHolder : CardBaseViewHolder<AisleBayCard> {
    constructor(context: Context) : super(AisleBayCard(context))

    override fun bindData(cardData: CardExtraData?) {
        val data = cardData as? AisleBayItemData
        baseView.bindData(data)
    }
}
