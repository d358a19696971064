/*
 * Builds a dynamic FBR card and binds it from generic card data, expecting recommendation item
 * data.
 */
package com.garbetor.pip.views.cards.fbr.dynamicrecs

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPDynamicFbrViewHolder(context: Context) :
        CardBaseViewHolder<PIPDynamicFbrCard>(PIPDynamicFbrCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data that is null or of another type becomes null through the safe cast, and the card is
        // bound with null.
        val viewBoundData = cardData as? PIPRecommendationsItemData
        baseView.bindData(viewBoundData)
    }
}
