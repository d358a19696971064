/*
 * Holds a ProductSpecsCard built from the given context and forwards each bind to it, narrowed to
 * specifications data.
 */
package com.garbetor.pip.views.cards.specs

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * The product page's specifications card.
 */
class ProductSpecsViewHolder(context: Context) : CardBaseViewHolder<ProductSpecsCard>(ProductSpecsCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The safe cast turns null, or data of any other type, into null instead of throwing a
        // ClassCastException.
        baseView.bindData(cardData as? ProductSpecsItemData)
    }
}
