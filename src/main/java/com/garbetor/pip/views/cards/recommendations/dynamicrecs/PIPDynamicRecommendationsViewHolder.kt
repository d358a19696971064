/*
 * Wraps a newly created dynamic recommendations card in the base view holder and passes incoming
 * card data to that card.
 */
package com.garbetor.pip.views.cards.recommendations.dynamicrecs

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPDynamicRecommendationsViewHolder(context: Context)
    : CardBaseViewHolder<PIPDynamicRecommendationsCard>(
        PIPDynamicRecommendationsCard(context)
) {
    override fun bindData(cardData: CardExtraData?) {
        // Any data that is not PIPRecommendationsItemData becomes null through the safe cast, so
        // the card is bound with null instead of throwing.
        val recsItemData = (cardData as? PIPRecommendationsItemData)
        (this.baseView as PIPDynamicRecommendationsCard).bindData(recsItemData)
    }
}
