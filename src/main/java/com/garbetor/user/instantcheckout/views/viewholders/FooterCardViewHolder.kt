/*
 * Creates a FooterCardView and hands it each bound item once that item has been cast to
 * FooterItemData.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.instantcheckout.data.FooterItemData
import com.garbetor.user.instantcheckout.views.FooterCardView

class FooterCardViewHolder(context: Context) : CardBaseViewHolder<FooterCardView>(FooterCardView(context)) {
    /**
     * An item of the wrong type is not rejected here. It arrives at the view as null.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? FooterItemData)
    }
}
