package com.garbetor.pip.views.cards.whatweoffer

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * WhatWeOfferItem
 *
 * - Meta data class for a WhatWeOffer card type
 */

class WhatWeOfferItem(itemData: WhatWeOfferItemData) : CardMetaData(CardType.PIP_WHAT_WE_OFFER, itemData)
