/*
 * View holder that hosts an FbtCard and forwards bound card data to it.
 */
package com.garbetor.graphpip.cards.fbt

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class FbtViewHolder constructor(context: Context) :
    CardBaseViewHolder<FbtCard>(FbtCard(context)) {
    /**
     * Data of any other type arrives as null.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as FbtCard).bindData(cardData as? FbtItemData)
    }
}
