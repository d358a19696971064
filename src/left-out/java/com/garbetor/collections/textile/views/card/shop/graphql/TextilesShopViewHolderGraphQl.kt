/*
 * Uses a TextilesShopCardGraphQl as its card view and forwards bound data to it, passing null when
 * the data is not a TextilesShopItemDataGraphQl.
 */
package com.garbetor.collections.textile.views.card.shop.graphql

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class TextilesShopViewHolderGraphQl(context: Context) : CardBaseViewHolder<TextilesShopCardGraphQl>(TextilesShopCardGraphQl(context)) {

    override fun bindData(cardData: CardExtraData?) {
        (baseView as TextilesShopCardGraphQl).bindData(cardData as? TextilesShopItemDataGraphQl)
    }
}
