/*
 * Holds a RatingCard built from the given context and forwards each bound card data to it.
 */
package com.garbetor.graphpip.cards.ratings

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class RatingViewHolder(context: Context) : CardBaseViewHolder<RatingCard>(RatingCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // A failed safe cast gives null, which is still passed to bindData.
        val data = cardData as? RatingItemData
        baseView.bindData(data)
    }
}
