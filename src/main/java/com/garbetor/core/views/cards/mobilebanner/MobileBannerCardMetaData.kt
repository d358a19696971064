package com.garbetor.core.views.cards.mobilebanner

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * Fixes the card type to MOBILE_BANNER and passes the optional extra data up to CardMetaData.
 */
data class MobileBannerCardMetaData(override var cardExtraData: MobileBannerCardExtraData? = null)
    : CardMetaData (
        cardType = CardType.MOBILE_BANNER,
        cardExtraData = cardExtraData
)
