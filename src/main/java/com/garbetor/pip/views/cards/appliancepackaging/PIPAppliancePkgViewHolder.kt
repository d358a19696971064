/*
 * Wraps a PIPAppliancePkgCard in a card view holder and forwards the bound data to it, passing
 * null when that data is not a PIPRecommendationsItemData.
 */
package com.garbetor.pip.views.cards.appliancepackaging

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPAppliancePkgViewHolder(context: Context) : CardBaseViewHolder<PIPAppliancePkgCard>(PIPAppliancePkgCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PIPRecommendationsItemData)
    }
}
