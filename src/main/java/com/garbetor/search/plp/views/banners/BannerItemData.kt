package com.garbetor.search.plp.views.banners

import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** The data of a product list's banner row (the banner cards name it in their logs). */
class BannerItemData : Serializable, CardExtraData
