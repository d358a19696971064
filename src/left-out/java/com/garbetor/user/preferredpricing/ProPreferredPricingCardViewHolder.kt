/*
 * Wraps a ProPreferredPricingCardView in the base card view holder and forwards bound data to it,
 * narrowed to the pricing data type.
 */
package com.garbetor.user.preferredpricing

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProPricingManagedAccountData

class ProPreferredPricingCardViewHolder(context: Context) :
        CardBaseViewHolder<ProPreferredPricingCardView>(ProPreferredPricingCardView(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // A safe cast, so data of any other type reaches the view as null.
        baseView.bindData(cardData as? ProPricingManagedAccountData)
    }

}
