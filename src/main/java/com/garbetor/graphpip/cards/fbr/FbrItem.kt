/*
 * Card metadata wrapping an optional FbrItemData under a given card type.
 */
package com.garbetor.graphpip.cards.fbr

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class FbrItem(cardType: CardType, fbrItemData: FbrItemData?)
    : CardMetaData(cardType, fbrItemData)
