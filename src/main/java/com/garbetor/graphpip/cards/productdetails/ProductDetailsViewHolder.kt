/*
 * Builds a ProductDetailsCard view for the holder and binds it with the data cast to
 * ProductDetailsItemData, or null when the data is another type.
 */
package com.garbetor.graphpip.cards.productdetails

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class ProductDetailsViewHolder(context: Context) : CardBaseViewHolder<ProductDetailsCard>(ProductDetailsCard(context)){
    override fun bindData(cardData: CardExtraData?) {
        (baseView as ProductDetailsCard).bindData(cardData as? ProductDetailsItemData)
    }
}
