/*
 * RecyclerView adapter that holds no data itself. Count, view types, holder creation and each
 * position's data all come from the owner at the moment RecyclerView asks, so the owner's list and
 * its notify calls must agree. The owner may veto binding per holder, and a recycled holder's view
 * is unbound before reuse.
 */
package com.garbetor.core.adapters.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Shows the cards of a card list; the list's owner makes the holders and gives the data.
 */
class CardBaseAdapter(private val owner: CardBaseAdapterOwner)
    : RecyclerView.Adapter<CardBaseViewHolder<out CardBaseView<out CardExtraData>>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> =
            owner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: CardBaseViewHolder<out CardBaseView<out CardExtraData>>, position: Int) {
        // A vetoed holder is not bound and keeps whatever it showed before.
        if (owner.canBindViewHolder(holder, position)) {
            holder.bindData(owner.getCardData(position))
        }
    }

    override fun onViewRecycled(holder: CardBaseViewHolder<out CardBaseView<out CardExtraData>>) {
        // Unbinds before super, so the view drops its data while the holder is still in hand.
        holder.baseView.unbindData()
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = owner.itemCount

    override fun getItemViewType(position: Int): Int = owner.getItemViewType(position)
}
