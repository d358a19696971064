/*
 * Wraps a newly built PIPFbtCard and binds it with data that is cast to
 * PIPRecommendationsItemData, so any other type reaches the card as null.
 */
package com.garbetor.pip.views.cards.fbt

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPFbtViewHolder(context: Context) : CardBaseViewHolder<PIPFbtCard>(PIPFbtCard(context)) {
	override fun bindData(cardData: CardExtraData?) {

		val data: PIPRecommendationsItemData? = cardData as? PIPRecommendationsItemData

		val card = baseView

		card.bindData(data)
	}
}
