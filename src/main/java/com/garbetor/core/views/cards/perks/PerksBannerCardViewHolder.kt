/*
 * Wraps a newly built PerksBannerCard in a view holder.
 */
package com.garbetor.core.views.cards.perks

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class PerksBannerCardViewHolder @JvmOverloads constructor(context: Context) : CardBaseViewHolder<PerksBannerCard>(PerksBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of any other type becomes null through the safe cast, and the card ignores its
        // argument either way.
        baseView.bindData(cardData as? PerksBannerCardExtraData)
    }
}
