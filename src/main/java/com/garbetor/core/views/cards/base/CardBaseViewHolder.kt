/*
 * Ties a card view to a RecyclerView row: baseView stays exposed so subclasses forward bindData,
 * whose data may be null.
 */
package com.garbetor.core.views.cards.base

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one card view in a card list and binds it with the list's data for its position.
 */
abstract class CardBaseViewHolder<V : CardBaseView<out CardExtraData>>(val baseView: V) : RecyclerView.ViewHolder(baseView) {

    abstract fun bindData(cardData: CardExtraData?)
}
