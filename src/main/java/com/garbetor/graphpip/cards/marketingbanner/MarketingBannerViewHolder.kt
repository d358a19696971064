/*
 * Holds one MarketingBannerCard and forwards bound data to it.
 */
package com.garbetor.graphpip.cards.marketingbanner

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class MarketingBannerViewHolder(context: Context) : CardBaseViewHolder<MarketingBannerCard>(MarketingBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The safe cast turns data of any other type into null, which the card logs before hiding
        // itself.
        baseView.bindData(cardData as? MarketingBannerItemData)
    }

}
