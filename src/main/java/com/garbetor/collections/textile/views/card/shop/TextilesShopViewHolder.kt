/*
 * Holds a TextilesShopCard made from the context and forwards each bound card data to it.
 */
package com.garbetor.collections.textile.views.card.shop

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextilesShopViewHolder(context: Context) : CardBaseViewHolder<TextilesShopCard>(TextilesShopCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // Input that is not a TextilesShopItemData reaches the card as null through as?.
        baseView.bindData(cardData as? TextilesShopItemData)
    }
}
