package com.garbetor.search.plp.views.storeinfo

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * View holder for the store info card
 */
class StoreInfoViewHolder(context: Context)
    : CardBaseViewHolder<StoreInfoCard>(StoreInfoCard(context)) {

    /**
     * Any other data type binds as null, which the card tolerates because it reads the store from
     * UserSession.
     */
    override fun bindData(cardData: CardExtraData?) {
        // bind the data to the baseView
        baseView.bindData(cardData as? StoreItemData)
    }
}
