/*
 * Metadata for an events-and-promotions card, carrying its optional extra data under the
 * EVENTS_PROMOTIONS card type.
 */
package com.garbetor.core.views.cards.eventspromotions

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

data class EventsPromotionsCardMetaData(
        override var cardExtraData: EventsPromotionCardExtraData? = null
) : CardMetaData(
        CardType.EVENTS_PROMOTIONS,
        cardExtraData
)
