/*
 * Wraps a BuyBoxItemData as CardMetaData of type PIP_GRAPHQL_BUYBOX_CARD.
 */
package com.garbetor.graphpip.cards.buybox

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class BuyBoxItem(itemData: BuyBoxItemData) : CardMetaData(CardType.PIP_GRAPHQL_BUYBOX_CARD, itemData)
