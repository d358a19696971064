package com.garbetor.pip.views.cards.b2bexclusivesku

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class B2BExclusiveSkuInfoViewHolder(context: Context) :
    CardBaseViewHolder<B2BExclusiveSkuInfoCard>(B2BExclusiveSkuInfoCard(context)) {

    /**
     * Callback the holder's owner may set; nothing in this holder calls it.
     */
    var launchLoginActivityWithRelaunchIntent: (() -> Unit)? = null

    /**
     * The function receives the data which is needed to fill up the card
     * in the form of CardExtraData
     */
    override fun bindData(cardData: CardExtraData?) {
        // A null or differently typed payload becomes null here, and the card is still bound with
        // null rather than skipped.
        val cardInfo = cardData as? B2BExclusiveSkuInfoItemData
        baseView.bindData(cardInfo)
    }


}
