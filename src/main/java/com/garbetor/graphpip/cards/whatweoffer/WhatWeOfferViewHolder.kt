package com.garbetor.graphpip.cards.whatweoffer

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Builds one WhatWeOfferCard, but bindData is empty, so bound data never reaches the card through
 * this holder.
 */
class WhatWeOfferViewHolder(context: Context) : CardBaseViewHolder<WhatWeOfferCard>(WhatWeOfferCard(context)) {
    override fun bindData(cardData: CardExtraData?) { }
}
