/*
 * Creates its own BuyBoxCard and binds data to it, casting with as? so data of any other type
 * reaches the card as null.
 */
package com.garbetor.graphpip.cards.buybox

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class BuyBoxViewHolder(context: Context) : CardBaseViewHolder<BuyBoxCard>(BuyBoxCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        val cardItemData: BuyBoxItemData? = cardData as? BuyBoxItemData
        baseView.bindData(cardItemData)
    }
}
