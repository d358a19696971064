/*
 * Holds a SkuCard as a list row's view and hands the row's data to it.
 */
package com.garbetor.search.plp.views.skuitem

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/** The holder of a card list's product row. */
class SkuItemViewHolder(context: Context) : CardBaseViewHolder<SkuCard>(SkuCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of any other type reaches the card as null.
        baseView.bindData(cardData as? SkuItemData)
    }
}
