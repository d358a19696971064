package com.garbetor.collections.textile.views.card.price

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * Card metadata which represents the pricing card for textiles.
 */
class TextilePricingItem(textilePricingItemData: TextilePricingItemData) : CardMetaData(CardType.TEXTILE_COLLECTIONS_PRICING, textilePricingItemData)
