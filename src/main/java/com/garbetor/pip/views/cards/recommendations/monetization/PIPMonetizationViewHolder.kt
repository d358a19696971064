/*
 * Wraps a new PIPMonetizationCard in a card view holder and passes the card data it is bound with
 * to that card as recommendations item data.
 */
package com.garbetor.pip.views.cards.recommendations.monetization

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

/**
 * View Holder for PIP Recommendations Item Data
 */
class PIPMonetizationViewHolder(context: Context) : CardBaseViewHolder<PIPMonetizationCard>(PIPMonetizationCard(context)) {

    /**
     * A payload of any other type casts to null, and the card is bound with null.
     */
    override fun bindData(cardData: CardExtraData?) {
        val pipListProjectsData = cardData as? PIPRecommendationsItemData
        baseView.bindData(pipListProjectsData)
    }
}
