/*
 * Wraps a SectionButtonCardView so list code can bind generic card data to the section button
 * card.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.instantcheckout.data.SectionButtonItemData
import com.garbetor.user.instantcheckout.views.SectionButtonCardView

class SectionButtonCardViewHolder(context: Context) : CardBaseViewHolder<SectionButtonCardView>(SectionButtonCardView(context)) {
    /**
     * A non-matching item becomes null, and that view's onBindData then skips it, leaving the
     * previous label and state in place.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? SectionButtonItemData)
    }
}
