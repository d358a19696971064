/*
 * Wraps a new PIPMarketingBannerCard in a card view holder and forwards bound data to it.
 */
package com.garbetor.pip.views.cards.marketingbanner;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class PIPMarketingBannerViewHolder extends CardBaseViewHolder<PIPMarketingBannerCard> {

    public PIPMarketingBannerViewHolder(Context context) {
        super(new PIPMarketingBannerCard(context));
    }

    @Override
    public void bindData(CardExtraData cardData) {
        PIPMarketingBannerItemData item = null;

        // Data of any other type is passed on as null, which makes the card log an error and hide
        // itself.
        if (cardData instanceof PIPMarketingBannerItemData) {
            item = (PIPMarketingBannerItemData) cardData;
        }

        getBaseView().bindData(item);
    }
}
