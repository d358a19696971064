package com.garbetor.graphpip.cards.colorappbanner

import com.garbetor.core.views.cards.base.CardExtraData

/**
 * The colour app banner's data: the banner shows the same for every paint that the colour app
 * can show, so it carries nothing.
 */
class ColorAppBannerItemData : CardExtraData
