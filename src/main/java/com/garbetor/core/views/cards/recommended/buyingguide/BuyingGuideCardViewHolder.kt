/*
 * Wraps a new BuyingGuideCard built from the given context and forwards each bind of card data
 * directly to that card's bindData.
 */
package com.garbetor.core.views.cards.recommended.buyingguide

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class BuyingGuideCardViewHolder constructor(context: Context) : CardBaseViewHolder<BuyingGuideCard>(BuyingGuideCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData)
    }

}
