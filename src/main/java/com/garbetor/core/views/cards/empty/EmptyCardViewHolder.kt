/*
 * Fallback holder for rows the list has no card for: it wraps an EmptyCard that hides itself on
 * every bind, whatever data arrives, so the row shows nothing.
 */
package com.garbetor.core.views.cards.empty

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Holder for a view type that a card list doesn't know: its card hides itself.
 */
class EmptyCardViewHolder(context: Context) : CardBaseViewHolder<EmptyCardViewHolder.EmptyCard>(EmptyCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData)
    }

    class EmptyCard(context: Context) : CardBaseView<CardExtraData>(context) {

        override val cardLayoutId: Int
            get() = -1

        override fun onInit() {
        }

        override fun onBindData(cardData: CardExtraData?) {
            // Hides on every bind, null data included, because this card has no content to show.
            hideCard()
        }
    }
}
