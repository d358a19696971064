/*
 * Creates a MobileBannerCard for the holder; binding ignores the given card data and always passes
 * the card fresh MobileBannerCardExtraData.
 */
package com.garbetor.core.views.cards.mobilebanner

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class MobileBannerCardViewHolder (context: Context) : CardBaseViewHolder<MobileBannerCard>(MobileBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        val data = MobileBannerCardExtraData()
        baseView.bindData(data)
    }
}
