/*
 * Pairs QuoteCenterItemData with the Quote Center card type for the card list.
 */
package com.garbetor.graphpip.cards.quotecenter

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class QuoteCenterItem(itemData: QuoteCenterItemData) : CardMetaData(CardType.PIP_GRAPHQL_QUOTE_CENTER_CARD, itemData)
