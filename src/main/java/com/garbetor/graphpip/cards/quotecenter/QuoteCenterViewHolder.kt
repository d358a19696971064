/*
 * Wraps a new QuoteCenterCard and binds data to it; anything that is not PIPItemData, including
 * null, arrives as null, which makes the card hide itself.
 */
package com.garbetor.graphpip.cards.quotecenter

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.pip.base.PIPItemData

/**
 * View holder for Quote Center Card View
 */
class QuoteCenterViewHolder(context: Context) : CardBaseViewHolder<QuoteCenterCard>(QuoteCenterCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        (cardData as? PIPItemData).apply {
            baseView.bindData(this)
        }
    }

}
