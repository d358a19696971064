/*
 * Holds a ColorAppBannerCard built from the given context and forwards bound data to it, casting
 * with as? so data of any other type becomes null.
 */
package com.garbetor.graphpip.cards.colorappbanner

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Defines the color app banner view holder
 */
class ColorAppBannerViewHolder(context: Context) :
        CardBaseViewHolder<ColorAppBannerCard>(ColorAppBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // A null here still shows the banner, because the card ignores its data.
        val cardItemData: ColorAppBannerItemData? = cardData as? ColorAppBannerItemData
        baseView.bindData(cardItemData)
    }

}
