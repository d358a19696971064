/*
 * Wraps one CollectionCard and binds it. Extra data of any other type becomes null, which makes
 * the card hide itself.
 */
package com.garbetor.graphpip.cards.irg.collection

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class CollectionViewHolder(context: Context) : CardBaseViewHolder<CollectionCard>(CollectionCard(context)) {
    override fun bindData(cardExtraData: CardExtraData?) {
        val collectionItemData: CollectionItemData? = cardExtraData as? CollectionItemData
        baseView.bindData(collectionItemData)
    }
}
