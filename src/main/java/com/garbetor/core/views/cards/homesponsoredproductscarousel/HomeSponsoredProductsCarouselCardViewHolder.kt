/*
 * Binds generic card data onto the sponsored products carousel card that each holder creates for
 * itself.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class HomeSponsoredProductsCarouselCardViewHolder(context: Context) : CardBaseViewHolder<HomeSponsoredProductsCarouselCard>(HomeSponsoredProductsCarouselCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // A safe cast: data of any other type becomes null, and that null is still passed on to
        // the card's own bindData.
        val homeSponsoredProductsCarouselCardData = cardData as? HomeSponsoredProductsCarouselCardExtraData
        (baseView as HomeSponsoredProductsCarouselCard).bindData(homeSponsoredProductsCarouselCardData)
    }
}
