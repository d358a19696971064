/*
 * Holds an InStoreMapCard created for the given context as its card view, and passes whatever data
 * the list binds to that card.
 */
package com.garbetor.search.plp.views.storemap.storemap_mvp

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.search.plp.views.storemap.StoreMapItemData

/**
 * View holder for the InStoreMapCard.
 */
class InStoreMapViewHolder(context: Context)
    : CardBaseViewHolder<InStoreMapCard>(InStoreMapCard(context)) {

    /**
     * The as? cast passes null instead of throwing when the bound data is not a StoreMapItemData.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as InStoreMapCard).bindData(cardData as? StoreMapItemData)
    }

}
