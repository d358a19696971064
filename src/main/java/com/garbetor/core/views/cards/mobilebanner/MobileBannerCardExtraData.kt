/*
 * Carries an optional anchor name as this card's extra data.
 */
package com.garbetor.core.views.cards.mobilebanner

import com.garbetor.core.views.cards.base.CardExtraData

data class MobileBannerCardExtraData(
        var anchorName: String? = null
) : CardExtraData
