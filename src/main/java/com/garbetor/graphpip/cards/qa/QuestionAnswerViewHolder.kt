/*
 * Wraps a new QuestionAnswerCard and forwards bound data to it as QuestionAnswerItemData; null or
 * data of any other type reaches the card as null.
 */
package com.garbetor.graphpip.cards.qa

import android.content.Context

import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * View holder for QuestionAnswerCard
 */
class QuestionAnswerViewHolder(context: Context) : CardBaseViewHolder<QuestionAnswerCard>(QuestionAnswerCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        (cardData as? QuestionAnswerItemData).apply {
            baseView.bindData(this)
        }
    }
}
