/*
 * Wraps a newly built PersonalizedBannerCard in a view holder.
 */
package com.garbetor.core.views.cards.personalizationbanner

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class PersonalizedBannerViewHolder @JvmOverloads constructor(context: Context) : CardBaseViewHolder<PersonalizedBannerCard>(PersonalizedBannerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The given card data is dropped and an empty PersonalizedBannerExtraData is bound,
        // because the card builds its content from the targeting fetch.
        baseView.bindData(PersonalizedBannerExtraData())
    }
}
