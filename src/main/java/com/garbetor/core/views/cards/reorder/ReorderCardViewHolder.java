/*
 * View holder that creates a ReorderCard and forwards bind data to it, which starts the card's
 * reorder request.
 */
package com.garbetor.core.views.cards.reorder;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class ReorderCardViewHolder extends CardBaseViewHolder<ReorderCard> {

    public ReorderCardViewHolder(Context context) {
        super(new ReorderCard(context));
    }

    @Override
    public void bindData(CardExtraData cardExtraData) {
        getBaseView().bindData(cardExtraData);
    }
}
