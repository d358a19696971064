/*
 * Wraps a new PIPHeaderCard in a card view holder and forwards bound data to it, passing null when
 * the data is not PIPHeaderItemData.
 */
package com.garbetor.pip.views.cards.header;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class PIPHeaderViewHolder extends CardBaseViewHolder<PIPHeaderCard> {

    public PIPHeaderViewHolder(Context context) {
        super(new PIPHeaderCard(context));
    }

    @Override
    public void bindData(CardExtraData cardData) {
        PIPHeaderItemData item = null;

        if (cardData instanceof PIPHeaderItemData) {
            item = (PIPHeaderItemData) cardData;
        }

        // The card receives null for data of the wrong type.
        getBaseView().bindData(item);
    }

}
