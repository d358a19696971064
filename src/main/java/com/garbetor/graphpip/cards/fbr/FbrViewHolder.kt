package com.garbetor.graphpip.cards.fbr

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * This class handles the Card that contains the FbrItems
 */
class FbrViewHolder(context: Context) : CardBaseViewHolder<FbrCard>(FbrCard(context)) {

    /**
     * Data that is not FbrItemData is passed on as null, so the card must handle null.
     */
    override fun bindData(cardData: CardExtraData?) {
        val data: FbrItemData? = cardData as? FbrItemData
        baseView.bindData(data)
    }
}
