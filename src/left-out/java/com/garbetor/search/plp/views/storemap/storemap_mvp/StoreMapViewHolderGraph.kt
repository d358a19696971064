/*
 * Holds a StoreMapCardNew created for the given context as its card view, and passes whatever data
 * the list binds to that card.
 */
package com.garbetor.search.plp.views.storemap.storemap_mvp

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.search.plp.views.storemap.StoreMapItemData

/**
 * View holder for the StoreMapCard.
 */
class StoreMapViewHolderGraph(context: Context) 
    : CardBaseViewHolder<StoreMapCardNew>(StoreMapCardNew(context)) {

    /**
     * A non-StoreMapItemData value becomes null here rather than throwing a cast exception.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as StoreMapCardNew).bindData(cardData as? StoreMapItemData)
    }
}
