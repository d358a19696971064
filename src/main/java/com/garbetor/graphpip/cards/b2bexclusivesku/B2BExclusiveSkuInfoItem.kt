/*
 * Wraps the card's item data as card metadata tagged with the B2B exclusive SKU info card type.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class B2BExclusiveSkuInfoItem(extraData: B2BExclusiveSkuInfoItemData) : CardMetaData(CardType.PIP_B2B_EXCLUSIVE_SKU_INFO_CARD, extraData)
