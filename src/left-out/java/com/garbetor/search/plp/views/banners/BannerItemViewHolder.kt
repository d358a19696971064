/*
 * Binds card data to a PLPBannerCard built from the holder's context.
 */
package com.garbetor.search.plp.views.banners

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * The view holder class for bannerItem
 */
class BannerItemViewHolder(context: Context) : CardBaseViewHolder<PLPBannerCard>(PLPBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The as? cast gives null for null input or any other CardExtraData type, and the card
        // receives that null.
        val bannerItemData: BannerItemData? = cardData as? BannerItemData
        baseView.bindData(bannerItemData)
    }
}
