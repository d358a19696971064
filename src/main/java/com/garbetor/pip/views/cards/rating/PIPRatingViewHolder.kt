/*
 * Wraps one PIPRatingMinCard for the card list and binds it with the item's data when that is
 * PIPRatingItemData, and with null otherwise.
 */
package com.garbetor.pip.views.cards.rating

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * The product page's ratings card.
 */
class PIPRatingViewHolder(context: Context) : CardBaseViewHolder<PIPRatingMinCard>(PIPRatingMinCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PIPRatingItemData)
    }
}
