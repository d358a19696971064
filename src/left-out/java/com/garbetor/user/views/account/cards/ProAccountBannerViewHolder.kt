/*
 * Wraps a new ProAccountBannerView and binds by safe-casting the card data to
 * ProAccountBannerData, so data of any other type reaches the view as null.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProAccountBannerData

class ProAccountBannerViewHolder(context: Context) : CardBaseViewHolder<ProAccountBannerView>(ProAccountBannerView(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? ProAccountBannerData)
    }
}
