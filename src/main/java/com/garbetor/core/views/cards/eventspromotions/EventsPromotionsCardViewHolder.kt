/*
 * A card view holder that wraps an EventsPromotionsCard built from the context and passes bound
 * data to that card.
 */
package com.garbetor.core.views.cards.eventspromotions

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class EventsPromotionsCardViewHolder(
        context: Context
) : CardBaseViewHolder<EventsPromotionsCard>(
        EventsPromotionsCard(context)
) {

    override fun bindData(cardData: CardExtraData?) {
        // The safe cast gives null for null or any other kind of extra data, so the card is bound
        // with null rather than throwing.
        val eventsCardData = cardData as? EventsPromotionCardExtraData
        baseView.bindData(eventsCardData)
    }

}
