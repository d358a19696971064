package com.garbetor.graphpip.cards.specs

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Builds one SpecsCardard and forwards bound data to it. Data that is not a SpecsItemData is
 * passed on as null.
 */
class SpecsViewHolder(context: Context) : CardBaseViewHolder<SpecsCardard>(SpecsCardard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? SpecsItemData)
    }
}
