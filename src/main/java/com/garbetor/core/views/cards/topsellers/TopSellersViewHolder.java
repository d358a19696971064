/*
 * Holder that creates a TopSellersCard for the given context and forwards bound extra data to it.
 */
package com.garbetor.core.views.cards.topsellers;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class TopSellersViewHolder extends CardBaseViewHolder<TopSellersCard> {

    public TopSellersViewHolder(Context context) {
        super(new TopSellersCard(context));
    }

    @Override
    public void bindData(CardExtraData cardExtraData) {
        // Extra data of any other type is passed on as null; TopSellersCard does not read it in
        // either case.
        TopSellersCardExtraData data = cardExtraData instanceof TopSellersCardExtraData ? (TopSellersCardExtraData) cardExtraData : null;
        getBaseView().bindData(data);
    }
}
