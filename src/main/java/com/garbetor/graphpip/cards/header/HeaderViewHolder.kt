/*
 * View holder that hosts a HeaderCard and forwards bound data to it, passing null when the data is
 * not HeaderItemData.
 */
package com.garbetor.graphpip.cards.header

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class HeaderViewHolder constructor(context: Context) :
    CardBaseViewHolder<HeaderCard>(HeaderCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        (baseView as HeaderCard).bindData(cardData as? HeaderItemData)
    }
}
