/*
 * Describes a card of type PIP_B2B_EXCLUSIVE_SKU_INFO_CARD and attaches the given item data to it
 * as its extra data.
 */
package com.garbetor.pip.views.cards.b2bexclusivesku

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class B2BExclusiveSkuInfoItem(extraData: B2BExclusiveSkuInfoItemData) :
    CardMetaData(CardType.PIP_B2B_EXCLUSIVE_SKU_INFO_CARD, extraData)
