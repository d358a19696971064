/*
 * Wraps a SectionHeaderCardView made from the context and forwards each bound item after narrowing
 * it to SectionHeaderItemData.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.instantcheckout.views.SectionHeaderCardView

class SectionHeaderCardViewHolder(context: Context) : CardBaseViewHolder<SectionHeaderCardView>(SectionHeaderCardView(context)) {
    /**
     * A mismatched item becomes null here, and the view's onBindData ignores null, so the old
     * header content stays shown.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? SectionHeaderItemData)
    }
}
