/*
 * A card view holder that wraps a new NRFViewNew and forwards the bound data to it.
 */
package com.garbetor.search.plp.views.nrf.nrf_new

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.search.plp.views.nrf.NRFItemData

class NRFViewHolderGraph(context: Context) :
    CardBaseViewHolder<NRFViewNew>(NRFViewNew(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // The safe cast turns null or any other CardExtraData type into null for the view.
        baseView.bindData(cardData as? NRFItemData)
    }
}
