/*
 * Wraps a new ProjectGuideCard so the card list can bind and recycle it.
 */
package com.garbetor.core.views.cards.recommended.projectguide

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class ProjectGuideCardViewHolder(context: Context) :
    CardBaseViewHolder<ProjectGuideCard>(ProjectGuideCard(context)) {
    /**
     * The card itself decides whether to show or hide.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData)
    }
}
