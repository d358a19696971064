/*
 * Wraps a HeaderCardView built from the context and forwards each bound item to it as
 * HeaderItemData.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.instantcheckout.data.HeaderItemData
import com.garbetor.user.instantcheckout.views.HeaderCardView

class HeaderCardViewHolder(context: Context) : CardBaseViewHolder<HeaderCardView>(HeaderCardView(context)) {
    /**
     * The safe cast never throws, so any other CardExtraData type is passed on as null.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? HeaderItemData)
    }
}
