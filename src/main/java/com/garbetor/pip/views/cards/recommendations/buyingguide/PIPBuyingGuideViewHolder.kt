/*
 * Wraps a new PIPBuyingGuideCard as a list view holder and passes bound data on to it.
 */
package com.garbetor.pip.views.cards.recommendations.buyingguide

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPBuyingGuideViewHolder(context: Context) : CardBaseViewHolder<PIPBuyingGuideCard>(PIPBuyingGuideCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The safe cast yields null for any other data type, and that null is passed to the card.
        val data = cardData as? PIPRecommendationsItemData?
        baseView.bindData(data)
    }
}
