/*
 * The contract that CardBaseAdapter calls for everything it shows: holder creation per view type,
 * the count, each position's view type and data, and an optional veto of binding. getCardData and
 * getItemViewType are asked with the same positions, so both must read the same list.
 */
package com.garbetor.core.adapters.base;

import android.view.ViewGroup;

import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

/**
 * Owns a card list that a {@link CardBaseAdapter} shows: makes each view type's holder and gives
 * each position's card and data.
 */
public interface CardBaseAdapterOwner {

    CardBaseViewHolder<? extends CardBaseView<? extends CardExtraData>> onCreateViewHolder(ViewGroup parent, int viewType);

    CardExtraData getCardData(int position);

    int getItemCount();

    int getItemViewType(int position);

    /** Whether the holder may be bound with the data of the position; every holder may by default. */
    default boolean canBindViewHolder(CardBaseViewHolder<? extends CardBaseView<? extends CardExtraData>> viewHolder, int position) {
        return true;
    }
}
