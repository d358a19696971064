/*
 * Header card metadata whose card type is fixed to the GraphQL header card.
 */
package com.garbetor.graphpip.cards.header

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class HeaderItem(val itemData: HeaderItemData?) : CardMetaData(CardType.PIP_GRAPHQL_HEADER_CARD, itemData)
