/*
 * Holds one PIPIrgCollectionsCard built from the given context and passes each bind on to it.
 */
package com.garbetor.pip.views.cards.irgcollections

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPIrgCollectionsViewHolder(context: Context) : CardBaseViewHolder<PIPIrgCollectionsCard>(PIPIrgCollectionsCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        with(baseView) {
            // as? turns data of any other type into null instead of throwing, and the card hides
            // itself for null data.
            bindData(cardData as? PIPRecommendationsItemData)
        }
    }
}
