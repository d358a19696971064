/*
 * Holds a LoadMoreCardView made from the context and binds LoadMoreItemData to it through the base
 * holder.
 */
package com.garbetor.user.instantcheckout.views.viewholders

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.views.LoadMoreCardView

class LoadMoreCardViewHolder(context: Context) : CardBaseViewHolder<LoadMoreCardView>(LoadMoreCardView(context)) {
    /**
     * A null or differently typed item is forwarded as null because of the safe cast.
     */
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? LoadMoreItemData)
    }
}
