package com.garbetor.graphpip.cards.whatweoffer

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * Tags optional what-we-offer data with the what-we-offer card type as card metadata.
 */
class WhatWeOfferItem(itemData: WhatWeOfferItemData?) : CardMetaData(CardType.PIP_GRAPHQL_WHAT_WE_OFFER_CARD, itemData)
