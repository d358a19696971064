package com.garbetor.pip.views.cards.whatweoffer

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * WhatWeOfferViewHolder
 *
 * ViewHolder for What We Offer cards
 */
class WhatWeOfferViewHolder(context: Context) : CardBaseViewHolder<WhatWeOfferCard>(WhatWeOfferCard(context)) {

    /**
     * The card has no data beyond what onBindData gets, so nothing is bound here.
     */
    override fun bindData(cardData: CardExtraData?) {
        // nothing extra to bind
    }
}
