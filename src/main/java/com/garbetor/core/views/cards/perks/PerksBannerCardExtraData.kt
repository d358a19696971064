/*
 * Holds an optional image URL, deep link and card name for a Perks banner, all null by default.
 */
package com.garbetor.core.views.cards.perks

import com.garbetor.core.views.cards.base.CardExtraData

data class PerksBannerCardExtraData(var imageUrl: String? = null,
                                      var deepLinkUrl: String? = null,
                                       var cardName: String? = null) : CardExtraData
