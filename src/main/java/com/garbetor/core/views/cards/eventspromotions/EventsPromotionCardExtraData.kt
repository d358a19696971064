/*
 * CardExtraData implementation whose only content is an optional anchor name, null by default.
 */
package com.garbetor.core.views.cards.eventspromotions

import com.garbetor.core.views.cards.base.CardExtraData

data class EventsPromotionCardExtraData(
        var anchorName: String? = null
): CardExtraData
