/*
 * Extra data for personalized banners that carries only an optional anchor name.
 */
package com.garbetor.core.views.cards.personalizationbanner

import com.garbetor.core.views.cards.base.CardExtraData

data class PersonalizedBannerExtraData(var anchorName: String? = null) : CardExtraData
