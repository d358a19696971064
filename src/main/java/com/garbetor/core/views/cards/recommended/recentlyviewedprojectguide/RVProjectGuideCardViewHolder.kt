/*
 * Wraps a new RVProjectGuideCard and, on each bind, registers it with its HomeActivity's lifecycle
 * so resume and destroy reach it, then forwards the data.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.home.activities.HomeActivity

class RVProjectGuideCardViewHolder(context: Context) :
    CardBaseViewHolder<RVProjectGuideCard>(RVProjectGuideCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        with(baseView.context as HomeActivity) {
            this.lifecycle.addObserver(baseView)
        }
        baseView.bindData(cardData)
    }
}
