package com.garbetor.pip.views.cards.recommendations

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * A recommendation card of a product page's card list: which card, and the product it recommends for.
 */
class PIPRecommendationsItem(cardType: CardType, itemData: PIPRecommendationsItemData?) : CardMetaData(cardType, itemData)
