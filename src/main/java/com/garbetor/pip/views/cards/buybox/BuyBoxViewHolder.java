/*
 * Card view holder that builds a BuyBoxCard and passes it BuyBoxItemData when bound.
 */
package com.garbetor.pip.views.cards.buybox;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class BuyBoxViewHolder extends CardBaseViewHolder<BuyBoxCard> {
    public BuyBoxViewHolder(Context context) {
        super(new BuyBoxCard(context));
    }

    @Override
    public void bindData(CardExtraData cardData) {
        BuyBoxItemData itemData = null;
        // Any other CardExtraData type leaves itemData null, and BuyBoxCard.bindData then receives
        // null.
        if (cardData instanceof BuyBoxItemData) {
            itemData = (BuyBoxItemData) cardData;
        }
        getBaseView().bindData(itemData);
    }
}
