/*
 * Tags personalized banner extra data with the PERSONALIZED_BANNER_CARD type and passes it to the
 * base metadata.
 */
package com.garbetor.core.views.cards.personalizationbanner

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

data class PersonalizationBannerMetaData(override var cardExtraData: PersonalizedBannerExtraData? = null) : CardMetaData(CardType.PERSONALIZED_BANNER_CARD, cardExtraData)
