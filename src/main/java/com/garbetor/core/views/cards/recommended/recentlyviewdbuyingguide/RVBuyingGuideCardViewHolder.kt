/*
 * Wraps a new RVBuyingGuideCard in the base view holder, and on each bind registers it with the
 * HomeActivity lifecycle before passing the data on.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewdbuyingguide

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.home.activities.HomeActivity

class RVBuyingGuideCardViewHolder(context: Context) : CardBaseViewHolder<RVBuyingGuideCard>(
        RVBuyingGuideCard(context) ) {
    override fun bindData(cardData: CardExtraData?) {
        val context = baseView.context
        (context as HomeActivity).getLifecycle().addObserver(baseView)
        baseView.bindData(cardData)
    }
}
