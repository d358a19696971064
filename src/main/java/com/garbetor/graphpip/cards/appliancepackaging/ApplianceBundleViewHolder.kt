/*
 * Holds an ApplianceBundle card built from the context and passes it bound data; anything other
 * than PIPRecommendationsItemData reaches the card as null.
 */
package com.garbetor.graphpip.cards.appliancepackaging

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class ApplianceBundleViewHolder : CardBaseViewHolder<ApplianceBundle> {
    constructor(context: Context) : super(ApplianceBundle(context))

    override fun bindData(cardData: CardExtraData?) {
        val data = cardData as? PIPRecommendationsItemData
        baseView.bindData(data)
    }
}
