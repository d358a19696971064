/*
 * Wraps a newly built PIPProjectGuideCard as the base view of a card view holder and forwards
 * bound data to it.
 */
package com.garbetor.pip.views.cards.recommendations.projectguide

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPProjectGuideViewHolder(context: Context):
        CardBaseViewHolder<PIPProjectGuideCard>(PIPProjectGuideCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of any other type becomes null rather than throwing, and the card is bound with
        // null.
        val finalCardData = cardData as? PIPRecommendationsItemData
        baseView.bindData(finalCardData)
    }
}
