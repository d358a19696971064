package com.garbetor.user.views.account.cards

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProAccountStoreData

/**
 * Wraps a fresh ProAccountStoreView built from the given context.
 */
class ProAccountStoreViewHolder(context: Context) : CardBaseViewHolder<ProAccountStoreView?>(
    ProAccountStoreView(context)
) {

    /**
     * Method that sets the given data to the contained view.
     *
     * @param cardData the data to set on the view.
     */
    override fun bindData(cardData: CardExtraData?) {
        (baseView as ProAccountStoreView).bindData(cardData as? ProAccountStoreData)
    }
}
