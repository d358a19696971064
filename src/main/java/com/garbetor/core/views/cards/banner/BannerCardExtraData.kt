package com.garbetor.core.views.cards.banner

import com.garbetor.core.views.cards.base.CardExtraData

/**
 * A banner card's image, where a tap on it leads, and the name analytics and the link's page get.
 */
data class BannerCardExtraData(val imageUrl: String?, val deepLinkUrl: String?, val cardName: String?) : CardExtraData
