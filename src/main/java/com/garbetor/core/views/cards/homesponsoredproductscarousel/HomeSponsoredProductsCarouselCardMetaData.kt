/*
 * Carries the metadata for a sponsored carousel card: the card type is fixed, and the extra data
 * is optional and defaults to null.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

data class HomeSponsoredProductsCarouselCardMetaData(override var cardExtraData: HomeSponsoredProductsCarouselCardExtraData? = null): CardMetaData(CardType.SPONSORED_CAROUSEL_CARD, cardExtraData)
