/*
 * Wraps a new OrderStatusCard in a view holder and hands each bind's extra data to it, which
 * starts that card's order-loading sequence.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

/**
 * View holder for the Order status card.
 *
 */
public class OrderStatusCardViewHolder extends CardBaseViewHolder<OrderStatusCard> {

    public OrderStatusCardViewHolder(Context context) {
        super(new OrderStatusCard(context));
    }

    @Override
    public void bindData(CardExtraData data) {
        getBaseView().bindData(data);
    }
}
