package com.garbetor.graphpip.data

import com.garbetor.core.views.cards.base.CardType

/**
 * One recommendation card of the graph product page (accessories, coordinating items): its kind,
 * the items it shows and the ids of all items it holds (View All lists them).
 */
data class PIPRecommendation(
    val cardType: CardType?,
    val recommendedItems: List<PIPRecommendedItem>?,
    val itemIds: List<String>?
)
