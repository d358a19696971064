package com.garbetor.collections.textile.views.card.shop

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * A card item for the textile collections shop.
 */
class TextilesShopItem(texShopItemData: TextilesShopItemData) : CardMetaData(CardType.TEXTILE_COLLECTIONS_SHOP, texShopItemData)
