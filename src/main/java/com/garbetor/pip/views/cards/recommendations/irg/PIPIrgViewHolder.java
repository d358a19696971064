/*
 * Wraps a new PIPIrgCard as a card-list holder and binds it. Data other than
 * PIPRecommendationsItemData is bound as null instead of failing the cast.
 */
package com.garbetor.pip.views.cards.recommendations.irg;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;

public class PIPIrgViewHolder extends CardBaseViewHolder<PIPIrgCard> {
    public PIPIrgViewHolder(Context context) {
        super(new PIPIrgCard(context));
    }

    @Override
    public void bindData(CardExtraData cardExtraData) {
        PIPRecommendationsItemData mData = (cardExtraData instanceof PIPRecommendationsItemData) ? (PIPRecommendationsItemData) cardExtraData : null;
        getBaseView().bindData(mData);
    }
}
