/*
 * Adapts page data to the graph banner card by type alone. Any PIPColorAppBannerItemData becomes a
 * fresh, empty ColorAppBannerItemData, and anything else, null included, becomes null for the card
 * to handle.
 */
package com.garbetor.pip.views.cards.colorappbanner

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.graphpip.cards.colorappbanner.ColorAppBannerCard
import com.garbetor.graphpip.cards.colorappbanner.ColorAppBannerItemData

/**
 * The product page's colour app banner: the graph page's banner card (the same banner for every
 * paint), shown when the page gives its data.
 */
class PIPColorAppBannerViewHolder(context: Context) :
        CardBaseViewHolder<ColorAppBannerCard>(ColorAppBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(if (cardData is PIPColorAppBannerItemData) ColorAppBannerItemData() else null)
    }
}
