/*
 * Binds a SimilarAndCoordinatingColorCard, built from the context, into the card view holder base.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class SimilarAndCoordinatingColorViewHolder(context: Context): CardBaseViewHolder<SimilarAndCoordinatingColorCard>(SimilarAndCoordinatingColorCard(context)) {

    /**
     * Data of any other type reaches the card as null through the safe cast.
     */
    override fun bindData(cardData: CardExtraData?) {
        (this@SimilarAndCoordinatingColorViewHolder.baseView as SimilarAndCoordinatingColorCard).bindData(cardData as? SimilarAndCoordinatingColorItemData)
    }

}
