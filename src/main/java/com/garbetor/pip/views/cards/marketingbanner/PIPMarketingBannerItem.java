/*
 * Wraps marketing banner item data as card metadata tagged with the PIP_MARKETING_BANNER card
 * type.
 */
package com.garbetor.pip.views.cards.marketingbanner;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class PIPMarketingBannerItem extends CardMetaData {

    public PIPMarketingBannerItem(PIPMarketingBannerItemData itemData) {
        super(CardType.PIP_MARKETING_BANNER, itemData);
    }

}
