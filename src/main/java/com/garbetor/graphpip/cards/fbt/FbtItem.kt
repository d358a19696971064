/*
 * Card metadata that wraps optional FBT item data under a given card type.
 */
package com.garbetor.graphpip.cards.fbt

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class FbtItem(cardType: CardType, fbtItemData: FbtItemData?) : CardMetaData(cardType, fbtItemData)
