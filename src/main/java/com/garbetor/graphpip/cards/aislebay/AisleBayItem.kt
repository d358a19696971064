/*
 * Wraps AisleBayItemData as card metadata tagged with the GraphQL aisle-bay card type.
 */
package com.garbetor.graphpip.cards.aislebay

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class AisleBayItem(itemData: AisleBayItemData) : CardMetaData(CardType.PIP_GRAPHQL_AISLEBAY_CARD, itemData as CardExtraData)
