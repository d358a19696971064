/*
 * Tags Perks banner extra data with the PERKS_BANNER_CARD type and passes it to the base metadata.
 */
package com.garbetor.core.views.cards.perks

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

data class PerksBannerCardMetaData(override var cardExtraData: PerksBannerCardExtraData? = null) : CardMetaData(CardType.PERKS_BANNER_CARD, cardExtraData)
