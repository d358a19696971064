/*
 * Creates one B2BExclusiveSkuInfoCard for the holder and passes each bind's data to it.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * View holder for B2B Exclusive SKU Info card in PIP
 */
internal class B2BExclusiveSkuInfoViewHolder(context: Context) : CardBaseViewHolder<B2BExclusiveSkuInfoCard>(B2BExclusiveSkuInfoCard(context)) {
    var launchLoginActivityWithRelaunchIntent: (() -> Unit)? = null

    override fun bindData(cardData: CardExtraData?) {
        // A safe cast: null or any other data type becomes null, which makes the card hide itself.
        val b2bExclusiveSkuInfoItemData = cardData as? B2BExclusiveSkuInfoItemData
        baseView.bindData(b2bExclusiveSkuInfoItemData)
    }
}
