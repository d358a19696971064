/*
 * Passes page data to the card through a safe cast. Recommendation data and its subclasses, such
 * as the bought-together data, pass through unchanged, and everything else arrives as null.
 */
package com.garbetor.pip.views.cards.fbr

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

/**
 * Holds the product page's older bought-related card (card 31 without EnableFbrNewEndPoint); data
 * that is not a recommendation card's reaches the card as none, which hides it.
 */
class PIPFbrCardViewHolder(context: Context) : CardBaseViewHolder<PIPFbrCard>(PIPFbrCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PIPRecommendationsItemData)
    }
}
