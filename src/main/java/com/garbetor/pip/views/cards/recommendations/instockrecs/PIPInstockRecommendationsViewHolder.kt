/*
 * Wraps a newly built in-stock recommendations card in a view holder and hands card data to it.
 */
package com.garbetor.pip.views.cards.recommendations.instockrecs

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPInstockRecommendationsViewHolder(context: Context) : CardBaseViewHolder<PIPInstockRecommendationsCard>(PIPInstockRecommendationsCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of any other type becomes null, and that null is passed on.
        val recommendationCard = cardData as? PIPRecommendationsItemData
        baseView.bindData(recommendationCard)
    }
}
