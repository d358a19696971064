/*
 * Wraps a TextilesShopItemDataGraphQl instance as card metadata of type TEXTILE_COLLECTIONS_SHOP
 * by passing both to the CardMetaData constructor.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.views.card.shop.graphql.TextilesShopItemDataGraphQl
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class TextilesShopItemGraphQl(texShopItemData: TextilesShopItemDataGraphQl) : CardMetaData(CardType.TEXTILE_COLLECTIONS_SHOP, texShopItemData)
