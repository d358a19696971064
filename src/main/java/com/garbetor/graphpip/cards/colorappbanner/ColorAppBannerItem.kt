/*
 * Wraps color app banner data as card metadata tagged with the PIP_GRAPHQL_COLORAPP_BANNER card
 * type.
 */
package com.garbetor.graphpip.cards.colorappbanner

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class ColorAppBannerItem(colorAppBannerItemData: ColorAppBannerItemData) : CardMetaData(CardType.PIP_GRAPHQL_COLORAPP_BANNER, colorAppBannerItemData)
