/*
 * Wraps a new ProPricingCategoryCardView in a card list holder and forwards bound data to it,
 * passing null when the data is not ProPricingCategoryData.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProPricingCategoryData

class ProPricingCategoryViewHolder(context: Context) :
        CardBaseViewHolder<ProPricingCategoryCardView>(ProPricingCategoryCardView(context)) {
    override fun bindData(cardData: CardExtraData?) {
        (baseView as ProPricingCategoryCardView).bindData(cardData as? ProPricingCategoryData)
    }
}
