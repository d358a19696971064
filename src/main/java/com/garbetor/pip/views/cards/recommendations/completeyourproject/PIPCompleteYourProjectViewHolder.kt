/*
 * Holds a new PIPCompleteYourProjectView and passes bound card data to it as
 * PIPRecommendationsItemData.
 */
package com.garbetor.pip.views.cards.recommendations.completeyourproject

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPCompleteYourProjectViewHolder(context: Context) : CardBaseViewHolder<PIPCompleteYourProjectView>(PIPCompleteYourProjectView(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // The safe cast turns data of any other type into null instead of throwing.
        baseView.bindData(cardData as? PIPRecommendationsItemData)
    }
}
